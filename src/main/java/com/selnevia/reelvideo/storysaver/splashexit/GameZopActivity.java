/*
 * Full-screen WebView that loads the games link from Splash_Activity.settings. Before loading, it
 * turns on JavaScript, DOM and database storage, cookies including third-party ones, and media
 * playback without a user tap. File access and remote debugging are turned off. The WebView is
 * destroyed along with the activity.
 */
package com.selnevia.reelvideo.storysaver.splashexit;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.selnevia.reelvideo.storysaver.R;

public class GameZopActivity extends AppCompatActivity {

    public WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_zop);

        webView = findViewById(R.id.webView);

        // Enabling sounds
        webView.setSoundEffectsEnabled(true);

        // Web view config
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setGeolocationEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setAllowContentAccess(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setLoadsImagesAutomatically(true);

        CookieManager.getInstance().setAcceptCookie(true);
        // Alpha 1 out of 255 makes the background almost fully transparent.
        webView.setBackgroundColor(Color.argb(1, 0, 0, 0));
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        // Third-party cookies are set per WebView and the call exists from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets an HTTPS page load some HTTP resources.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // Lets audio and video start without a tap.
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // A static, process-wide switch that turns off remote debugging for every WebView in
            // the app.
            WebView.setWebContentsDebuggingEnabled(false);
        }

        // Hardware layer from KitKat on, software layer before
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        webView.getSettings().setAllowFileAccess(false);
        webView.setHapticFeedbackEnabled(false);

        String playGames = Splash_Activity.settings.getPlayGames();
        webView.loadUrl(playGames);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // destroy frees the WebView's resources; the null check covers a layout without the
        // webView id.
        if (webView != null)
            this.webView.destroy();
    }
}
