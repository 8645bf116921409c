/*
 * Opens a bare WebView on the url that PluginWebView.webUrl holds when this activity is created.
 */
package com.jalnoren.bbmodule.plugin.webview.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalnoren.bbmodule.plugin.webview.PluginWebView;

/**
 * Shows PluginWebView.webUrl; links on the page open in the same WebView.
 */
public class WebActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        // Without a WebViewClient, the WebView hands link clicks to another app; the default
        // client keeps them here.
        webView.setWebViewClient(new WebViewClient());
        // The url is read once from a static, so it must be set before this activity starts.
        webView.loadUrl(PluginWebView.webUrl);
        setContentView(webView);
    }
}
