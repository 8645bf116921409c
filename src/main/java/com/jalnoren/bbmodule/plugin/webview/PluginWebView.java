/*
 * Lets the game open web content from Android. openLink and openLocalLink store the URL in the
 * static webUrl and start WebActivity on the UI thread. openAppLink first tries the device's app
 * store page and, if that fails, opens a fallback URL in whatever app handles it. Every entry
 * point writes webUrl first, so the most recent call's URL is the one kept. All launches are
 * posted through the host activity's runOnUiThread, so callers need not be on the UI thread.
 */
package com.jalnoren.bbmodule.plugin.webview;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;

import com.jalnoren.bbmodule.plugin.base.Plugin;
import com.jalnoren.bbmodule.plugin.webview.activity.WebActivity;

import org.apache.commons.lang.StringUtils;

/**
 * 游戏中打开URL调用WebView组件
 */

public class PluginWebView extends Plugin{
	public static String WEBACTIVITY_IS_OPEN;
	private WebActivity webActivity;
	public PluginWebView() {
	}

	public PluginWebView(FragmentActivity activity) {
		super(activity);
	}

	@Override
	public void load() {
	}

	@Override
	public void unload() {
	}

	public static String webUrl;

	/**
	 * 打开外链，本地章外链
	 * 
	 * @param url
	 *            打开的网址
	 */
	public void openLink(String url) {
		// Assigned before the check, so a null or empty url still overwrites the previously stored
		// address.
		webUrl = url;
		if (webUrl != null && !"".equals(webUrl)) {
			try {
				// This catch only covers posting the Runnable; anything thrown inside run()
				// happens later on the UI thread, outside it.
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						webActivity = new WebActivity();
						// The intent carries no URL extra; the address is left only in the static
						// webUrl.
						Intent intent = new Intent(activity, WebActivity.class);
						activity.startActivity(intent);
					}
				});
			} catch (Exception e) {
				System.out.println("====================================");
				System.out.println("[PluginWebView] openLink error!");
				System.out.println("====================================");
				e.printStackTrace();
			}
		}

	}

	/**
	 * 调用手机商店打开应用
	 * 
	 * @param appKey
	 *            应用包名
	 * @param appName
	 *            应用名称
	 * @param url
	 *            无法打开手机商店时，跳转后的网址
	 */
	public void openAppLink(final String appKey, final String appName,
			final String url) {
		webUrl = url;
		// Goes on when there is a package name for the store or a fallback url for the browser.
		if (StringUtils.isNotEmpty(appKey) || StringUtils.isNotEmpty(webUrl)) {
			try {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							// A null appKey makes trim() throw, and a device with no handler for
							// market: links makes startActivity throw; both land in the catch
							// below and use the fallback url.
							Uri uri = Uri.parse("market://details?id="
									+ appKey.trim());
							Intent it = new Intent(Intent.ACTION_VIEW, uri);
							activity.startActivity(it);

						} catch (Exception e) {
							System.out.println("==================================================");
							System.out.println("[PluginWebView] we use browser to open the market!");
							System.out.println("==================================================");
							// With no fallback url, a failed store launch just logs and opens
							// nothing.
							if (StringUtils.isNotEmpty(url)){
								Intent it = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
								activity.startActivity(it);
							}
						}
					}
				});
			} catch (Exception e) {
				System.out.println("===============================");
				System.out.println("[PluginWebView] openLink error!");
				System.out.println("===============================");
				e.printStackTrace();
			}
		}
	}

	/**
	 * 本地章和外链统一通过该接口打开
	 * 
	 * @param url
	 *            打开的网址
	 */
	public void openLocalLink(String url) {
		// Same flow as openLink; only the logged method name differs.
		webUrl = url;
		if (webUrl != null && !"".equals(webUrl)) {
			try {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						webActivity = new WebActivity();
						Intent intent = new Intent(activity, WebActivity.class);
						activity.startActivity(intent);
					}
				});
			} catch (Exception e) {
				System.out.println("====================================");
				System.out.println("[PluginWebView] openLocalLink error!");
				System.out.println("====================================");
				e.printStackTrace();
			}

		}

	}
}
