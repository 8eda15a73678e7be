/*
 * Robolectric tests of MainActivity fetching a post link, and of LoginActivity. A local TestServer
 * serves four pages: a public post, a logged-in page, a page without the data marker and a private
 * page. fetch types a server URL and taps preview. The tests then wait for the ActivityPreview
 * intent and check the PostInfo built from the page, or check the dialogs, toasts, cookies and
 * preferences that errors and login produce. setUp opens MainActivity through the start button.
 */
package com.selnevia.reelvideo.storysaver.repostgram;

import static com.selnevia.reelvideo.storysaver.AppTestSupport.passOneSecond;
import static com.selnevia.reelvideo.storysaver.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.EditText;

import com.selnevia.reelvideo.storysaver.AppTestSupport;
import com.selnevia.reelvideo.storysaver.R;
import com.selnevia.reelvideo.storysaver.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.repost.PostInfo;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Ends each JSON blob with ";</script>" and a further script, so every page has more script
     * after the data.
     */
    static final String SCRIPT_END = ";</script><script type=\"text/javascript\">more</script>";
    /**
     * A post with two children, a photo then a video, plus owner and caption.
     * publicPostOpensPreviewWithItsMedia checks each of these fields in the PostInfo.
     */
    static final String MEDIA = "{\"owner\":{\"profile_pic_url\":\"http://pic/avatar.jpg\",\"username\":\"alice\"},"
            + "\"edge_media_to_caption\":{\"edges\":[{\"node\":{\"text\":\"Sunny day\"}}]},"
            + "\"edge_sidecar_to_children\":{\"edges\":["
            + "{\"node\":{\"is_video\":false,\"display_url\":\"http://media/one.jpg\"}},"
            + "{\"node\":{\"is_video\":true,\"video_url\":\"http://media/two.mp4\"}}]}}";
    /**
     * In the public page, the media sits at entry_data.PostPage[0].graphql.shortcode_media inside
     * window._sharedData, and the html class is not-logged-in.
     */
    static final String PUBLIC_PAGE = "<html class=\"not-logged-in\"><script>window._sharedData = "
            + "{\"entry_data\":{\"PostPage\":[{\"graphql\":{\"shortcode_media\":" + MEDIA + "}}]}}" + SCRIPT_END;
    /**
     * In the logged-in page, the media is in an earlier script under graphql.shortcode_media.
     * _sharedData holds only config.viewer.username, which the test expects stored as USERNAME.
     */
    static final String LOGGED_IN_PAGE = "<html class=\"logged-in\"><script>shared={\"graphql\":{\"shortcode_media\":"
            + MEDIA + "}}" + SCRIPT_END + "<script>window._sharedData = {\"config\":{\"viewer\":{\"username\":\"viewer1\"}}}"
            + SCRIPT_END;

    TestServer server;
    MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = new TestServer();
        server.put("/public", PUBLIC_PAGE);
        server.put("/loggedin", LOGGED_IN_PAGE);
        server.put("/nomarker", "<html>nothing here</html>");
        // This page is marked not-logged-in but has no data; the test expects it to lead to the
        // Private Account dialog.
        server.put("/private", "<html class=\"not-logged-in\">login please</html>");
        main = AppTestSupport.openFromStart(MainActivity.class, R.id.btn_start);
    }

    @After
    public void tearDown() {
        server.close();
    }

    void fetch(String path) {
        // The clock starts near zero under Robolectric, inside the guard against repeated taps.
        passOneSecond();
        ((EditText) main.findViewById(R.id.edt_link)).setText(server.url(path));
        // The fetch runs asynchronously, so callers wait for its outcome.
        main.findViewById(R.id.preview).performClick();
    }

    /**
     * Robolectric's shown-dialogs list keeps every dialog ever shown. This filter keeps only those
     * still showing and drops ProgressDialog, which is itself an AlertDialog.
     */
    List<AlertDialog> alertDialogs() {
        List<AlertDialog> shown = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && !(dialog instanceof ProgressDialog) && dialog.isShowing()) {
                shown.add((AlertDialog) dialog);
            }
        }
        return shown;
    }

    @Test
    public void publicPostOpensPreviewWithItsMedia() {
        fetch("/public");
        // The progress dialog shows at once while the page is fetched.
        assertTrue(main.progressDialog.isShowing());
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityPreview.class.getName(), intent.getComponent().getClassName());
        PostInfo info = intent.getParcelableExtra("content");
        assertEquals("alice", info.username);
        assertEquals("http://pic/avatar.jpg", info.profilePicUrl);
        assertEquals("Sunny day", info.caption);
        assertEquals(2, info.items.size());
        assertEquals("http://media/one.jpg", info.items.get(0).url);
        assertTrue(info.items.get(1).isVideo);
        assertEquals("http://media/two.mp4", info.items.get(1).url);
        assertTrue(!main.progressDialog.isShowing());
        // The interstitial was offered: the counter moved on.
        assertEquals(2, main.getSharedPreferences("AdPref", Context.MODE_PRIVATE).getInt("adCounter", 1));
    }

    @Test
    public void loggedInPageOpensPreviewAndStoresTheViewer() {
        fetch("/loggedin");
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        PostInfo info = shadowOf(main).getNextStartedActivity().getParcelableExtra("content");
        assertEquals("alice", info.username);
        // On the logged-in path, the fetched link is kept as sourceUrl.
        assertEquals(server.url("/loggedin"), info.sourceUrl);
        assertEquals(2, info.items.size());
        assertEquals("viewer1", PreferenceManager.getDefaultSharedPreferences(main).getString("USERNAME", null));
    }

    @Test
    public void pageWithoutMarkerShowsOneErrorDialogAtATime() {
        fetch("/nomarker");
        waitFor(() -> alertDialogs().size() == 1);
        assertEquals("Error getting data. Please check your link.",
                shadowOf(alertDialogs().get(0)).getMessage().toString());
        fetch("/nomarker");
        // The second tap sends a second request and its progress dialog closes, yet the first
        // error dialog is still the only one.
        waitFor(() -> server.requests.size() == 2 && !main.progressDialog.isShowing());
        assertEquals(1, alertDialogs().size());
    }

    @Test
    public void privatePostAsksForLoginAndFetchesAgainWithItsCookies() {
        fetch("/private");
        waitFor(() -> alertDialogs().size() == 1);
        AlertDialog dialog = alertDialogs().get(0);
        assertEquals("Private Account", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs the button's handler, which starts LoginActivity.
        shadowOf(Looper.getMainLooper()).idle();
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        // The cookie is set on the server's URL, so it should travel with the next request to that
        // page.
        CookieManager.getInstance().setCookie(server.url("/private"), "sessionid=abc");
        // Advancing the clock keeps the re-fetch from being treated as a repeated tap.
        passOneSecond();
        shadowOf(main).receiveResult(login, Activity.RESULT_OK, new Intent());
        waitFor(() -> server.requests.size() == 2);
        assertEquals("/private", server.requests.get(1));
        // Index 1 is the cookie header of the second request, the one made after login.
        assertTrue(server.cookies.get(1).contains("sessionid=abc"));
    }

    @Test
    public void emptyFieldRepeatedTapAndOfflineFetchNothing() {
        passOneSecond();
        main.findViewById(R.id.preview).performClick();
        // With an empty field, no progress dialog is ever created.
        assertNull(main.progressDialog);

        fetch("/public");
        // This tap comes in the same second as the previous one, so it is ignored and only one
        // request reaches the server.
        main.findViewById(R.id.preview).performClick();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(1, server.requests.size());

        passOneSecond();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        main.findViewById(R.id.preview).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Offline, a network error toast shows and no request is sent.
        assertEquals(main.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.requests.size());
    }

    @Test
    public void clipboardLinkFillsTheFieldAndTheBannerCollapses() {
        String link = "https://www.instagram.com/p/abc/";
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("link", link));
        // The activity is opened again so that it finds the link already on the clipboard.
        main = AppTestSupport.openFromStart(MainActivity.class, R.id.btn_start);

        EditText field = main.findViewById(R.id.edt_link);
        assertEquals(link, field.getText().toString());
        // The cursor is placed after the pasted link.
        assertEquals(link.length(), field.getSelectionStart());
        View banner = main.findViewById(R.id.layout_error);
        assertEquals(View.VISIBLE, banner.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        // The banner is gone after 2.5 seconds of idle main looper.
        assertEquals(View.GONE, banner.getVisibility());

        main.findViewById(R.id.clear_text).performClick();
        assertEquals("", field.getText().toString());
    }

    @Test
    public void instagramOpensTheAppWhenInstalledElseTheWebsite() {
        main.findViewById(R.id.llinstagram).performClick();
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        // Without Instagram installed, the tap opens the website.
        assertEquals("http://instagram.com/", web.getDataString());

        PackageInfo instagram = new PackageInfo();
        instagram.packageName = "com.instagram.android";
        shadowOf(main.getPackageManager()).installPackage(instagram);
        ComponentName launcher = new ComponentName("com.instagram.android", "com.instagram.Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        // Registering a launcher activity with a MAIN/LAUNCHER filter, as an installed app has,
        // makes the package launchable.
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(launcher);
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(launcher, filter);
        main.findViewById(R.id.llinstagram).performClick();
        assertEquals("com.instagram.android", shadowOf(main).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void loginEndsWithOkOnTheHomePage() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        WebView webView = login.findViewById(R.id.myWebView);
        assertEquals("https://www.instagram.com/accounts/login/", shadowOf(webView).getLastLoadedUrl());
        // An intermediate Instagram page does not end the login.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://www.instagram.com/accounts/onetap/");
        assertTrue(!login.isFinishing());
        // Reaching the home page finishes the login screen with RESULT_OK, which MainActivity
        // takes as its cue to fetch again.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://www.instagram.com/");
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
    }
}
