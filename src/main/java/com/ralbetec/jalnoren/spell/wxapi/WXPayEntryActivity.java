/*
 * Forwards the intent that started this activity to another activity, found by class name at
 * runtime, then closes itself.
 */
package com.ralbetec.jalnoren.spell.wxapi;

import android.app.Activity;
import android.content.ComponentName;
import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class WXPayEntryActivity extends Activity{
	public static ChangeQuickRedirect changeQuickRedirect;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// A hot-fix patch may replace this method entirely
		if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "onCreate(Bundle)",
				new Class[]{Bundle.class}, void.class).isSupported) {
			return;
		}

		super.onCreate(savedInstanceState);

		try {
			// If this class cannot be loaded, the exception is caught and printed, and nothing is
			// forwarded.
			Class nextActivityClass = Class.forName("com.ralbetec.jalnoren.pay.wechat.JalnoRenWXPayEntryActivity");
			ComponentName comp = new ComponentName(WXPayEntryActivity.this,
					nextActivityClass);
			// Reuses the incoming intent, extras included, changing only its target component.
			startActivity(getIntent().setComponent(comp));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs whether or not forwarding succeeded, so this activity does not remain open.
		finish();
	}
}
