/* Stand-in for the pay module's WeChat Pay entry (billing is not here): it takes the forwarded intent and finishes, paying nothing. */
package com.ralbetec.jalnoren.pay.wechat;

import android.app.Activity;
import android.os.Bundle;

public class JalnoRenWXPayEntryActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        System.out.println("[Pay] WeChat Pay result received, extras: " + getIntent().getExtras());
        finish();
    }
}
