/*
 * Opens the Instagram login page in a JavaScript-enabled WebView. Once navigation reaches the
 * site's home page, it finishes with RESULT_OK and an empty result intent.
 */
package com.selnevia.reelvideo.storysaver.repostgram;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.selnevia.reelvideo.storysaver.R;

public class LoginActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        WebView webview = (WebView) findViewById(R.id.myWebView);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setLoadWithOverviewMode(true);
        webview.setWebChromeClient(new WebChromeClient());
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);

                url = url.endsWith("/") ? url.substring(0, url.length()-1) : url;
                if (url.equals("https://www.instagram.com")) {
                    setResult(RESULT_OK, new Intent());
                    finish();
                }
                // The URL is also loaded explicitly above; returning false lets the WebView handle
                // the navigation itself as well.
                return false;
            }
        });

        webview.loadUrl("https://www.instagram.com/accounts/login/");
    }
}
