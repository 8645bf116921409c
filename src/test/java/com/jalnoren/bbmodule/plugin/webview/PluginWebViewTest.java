/*
 * Robolectric tests of PluginWebView's link methods against the activities Main is asked to start.
 * The shown helper takes the next start request, checks that it targets WebActivity, builds that
 * activity and reads the url its WebView last loaded. Links with no url must start nothing. App
 * links must go to the store page when a store app can be found, and otherwise to the fallback
 * url.
 */
package com.jalnoren.bbmodule.plugin.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.jalnoren.bbmodule.plugin.webview.activity.WebActivity;
import com.ralbetec.jalnoren.spell.Main;
import com.ralbetec.jalnoren.spell.StartGame;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PluginWebViewTest {
    private Main main;
    private PluginWebView plugin;

    @Before
    public void startGame() {
        main = Robolectric.buildActivity(Main.class, StartGame.launcher()).setup().get();
        // Main registers each plugin under its class name.
        plugin = (PluginWebView) main.getPlugin(PluginWebView.class.getName());
    }

    /** The url that the WebActivity Main was asked to start shows. */
    private String shown() {
        // Each start request is taken off the queue here, so each call checks only its own link.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        WebActivity page = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        // WebActivity's content frame holds the WebView as its only child.
        WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        return shadowOf(web).getLastLoadedUrl();
    }

    @Test
    public void linksOpenInWebActivity() {
        plugin.openLink("https://example.com/news");
        assertEquals("https://example.com/news", shown());
        plugin.openLocalLink("file:///android_asset/help.html");
        assertEquals("file:///android_asset/help.html", shown());

        // A null or empty link starts no activity.
        plugin.openLink(null);
        plugin.openLocalLink("");
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void appLinksOpenTheStoreOrElseTheBrowser() {
        // The package name is trimmed before it goes into the market url.
        plugin.openAppLink(" com.example.game ", "Game", "https://example.com/game");
        assertEquals("market://details?id=com.example.game", shadowOf(main).getNextStartedActivity().getDataString());

        // With no store app, the fallback url opens in a browser.
        Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/game"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        // Only the browser can resolve this fallback intent; no store app is registered.
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(browse, browser);
        // With checkActivities on, an intent that nothing can resolve starts nothing, so the store
        // request fails and the fallback is used.
        shadowOf(main.getApplication()).checkActivities(true);
        plugin.openAppLink("com.example.game", "Game", "https://example.com/game");
        assertEquals("https://example.com/game", shadowOf(main).getNextStartedActivity().getDataString());

        // No store and an empty fallback url, so nothing is started.
        plugin.openAppLink("com.example.game", "Game", "");
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
