/*
 * Loads the intent's URL extra in a WebView with JavaScript enabled, keeps navigation inside the
 * view, and sets the screen title to each page's title as it arrives.
 */
package com.caltanex.app;

import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** A web page ("URL"), its links opening in the same view, under the page's title. */
public class WebViewActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        enableBackPressed();
        WebView web = findViewById(R.id.wvWebView);
        web.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient makes clicked links load in this view instead of being handed to
        // another app.
        web.setWebViewClient(new WebViewClient());
        web.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                setTitle(title);
            }
        });
        web.loadUrl(getIntent().getStringExtra("URL"));
    }
}
