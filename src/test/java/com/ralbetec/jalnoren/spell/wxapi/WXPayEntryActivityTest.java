/*
 * Checks WXPayEntryActivity both ways. Unpatched, creating it forwards the incoming WeChat intent,
 * extras included, to the pay module's JalnoRenWXPayEntryActivity and then finishes. With a Robust
 * redirect on its static changeQuickRedirect field that takes onCreate(Bundle), the redirect runs
 * in place of that body, and nothing is started or finished. The field is static and shared by
 * every test, so the @After hook resets it.
 */
package com.ralbetec.jalnoren.spell.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.meituan.robust.ChangeQuickRedirect;
import com.ralbetec.jalnoren.pay.wechat.JalnoRenWXPayEntryActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {
    private static Intent fromWeChat() {
        // These two extras must survive the forward; the first test reads them back from the
        // started intent.
        return new Intent().putExtra("_wxapi_command_type", 5).putExtra("_wxapi_baseresp_errcode", 0);
    }

    @After
    public void clearPatch() {
        // Without this reset, the redirect from the patch test would keep taking onCreate in any
        // test that runs after it.
        WXPayEntryActivity.changeQuickRedirect = null;
    }

    @Test
    public void forwardsWeChatsIntentToThePayModule() {
        // create() alone is enough to run onCreate. getNextStartedActivity then returns the intent
        // that onCreate passed to startActivity.
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, fromWeChat()).create().get();
        Intent forwarded = shadowOf(entry).getNextStartedActivity();
        assertEquals(JalnoRenWXPayEntryActivity.class.getName(), forwarded.getComponent().getClassName());
        assertEquals(5, forwarded.getIntExtra("_wxapi_command_type", 0));
        // The default of -1 makes a missing extra fail here, instead of passing as the expected 0.
        assertEquals(0, forwarded.getIntExtra("_wxapi_baseresp_errcode", -1));
        assertTrue(entry.isFinishing());
    }

    @Test
    public void aPatchThatTakesOnCreateRunsInstead() {
        List<String> ran = new ArrayList<String>();
        WXPayEntryActivity.changeQuickRedirect = new ChangeQuickRedirect() {
            public boolean isSupport(String methodName, Object[] params) {
                // Only the exact name "onCreate(Bundle)" is taken; any other method asked about
                // runs as written.
                return "onCreate(Bundle)".equals(methodName);
            }

            public Object accessDispatch(String methodName, Object[] params) {
                ran.add(methodName);
                return null;
            }
        };
        // get() without create() leaves onCreate uncalled, so the direct call below is the only
        // one and only the redirect runs.
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, fromWeChat()).get();
        entry.onCreate(null);
        assertEquals(List.of("onCreate(Bundle)"), ran);
        // No started activity and no finish show that the written onCreate body was skipped.
        assertNull(shadowOf(entry).getNextStartedActivity());
        assertFalse(entry.isFinishing());
    }
}
