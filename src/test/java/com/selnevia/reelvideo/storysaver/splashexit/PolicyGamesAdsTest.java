/*
 * Robolectric tests of the privacy policy screen, the games link and the ad banners and
 * interstitials, all of which take their settings from Splash_Activity.settings. mainWith runs the
 * splash, overwrites chosen keys in settings.json, then builds MainActivity so that it reads the
 * changed values. nextFromApp reads intents started from the application context rather than from
 * an activity.
 */
package com.selnevia.reelvideo.storysaver.splashexit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.selnevia.reelvideo.storysaver.AppTestSupport;
import com.selnevia.reelvideo.storysaver.R;
import com.selnevia.reelvideo.storysaver.creation.MyCreationActivity;
import com.selnevia.reelvideo.storysaver.repostgram.MainActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PolicyGamesAdsTest {

    /**
     * Launches made through the application context, such as the games tab with
     * FLAG_ACTIVITY_NEW_TASK, are recorded on the application shadow, not on the activity.
     */
    static Intent nextFromApp() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Each key in the JSON replaces the whole value under that key, and all other keys keep what
     * the splash set. For example, "{\"priority\":1}" changes only priority.
     */
    static MainActivity mainWith(String settings) throws Exception {
        Robolectric.buildActivity(Splash_Activity.class).setup();
        JSONObject json = Splash_Activity.settings.json;
        JSONObject changes = new JSONObject(settings);
        for (java.util.Iterator<String> keys = changes.keys(); keys.hasNext(); ) {
            String key = keys.next();
            json.put(key, changes.get(key));
        }
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void privacyPolicyLoadsTheLinkAndHandsOtherLinksOn() {
        PolicyActivity policy = AppTestSupport.openFromStart(PolicyActivity.class, R.id.btn_privacy);
        WebView webView = policy.findViewById(R.id.wvPrivacyPolicy);
        assertEquals(Splash_Activity.settings.getPrivacy(), shadowOf(webView).getLastLoadedUrl());

        // An ordinary https link returns false, so the WebView loads it itself and no activity
        // starts.
        assertFalse(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://example.com/terms"));
        assertNull(shadowOf(policy).getNextStartedActivity());
        // A mailto link returns true and is handed to another app as ACTION_VIEW.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "mailto:help@example.com"));
        Intent mail = shadowOf(policy).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, mail.getAction());
        assertEquals("mailto:help@example.com", mail.getDataString());
        // A link that no app takes is dropped, and the policy stays open.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "nohandler:x"));

        // The back arrow closes the policy screen.
        policy.findViewById(R.id.iv_back).performClick();
        assertTrue(policy.isFinishing());
    }

    @Test
    public void gamesOpenInACustomTabElseInTheAppWebView() {
        MainActivity main = AppTestSupport.openFromStart(MainActivity.class, R.id.btn_start);
        main.findViewById(R.id.llgame).performClick();
        Intent tab = nextFromApp();
        assertEquals("com.android.chrome", tab.getPackage());
        assertEquals(Splash_Activity.settings.getPlayGames(), tab.getDataString());
        // The tab is launched with FLAG_ACTIVITY_NEW_TASK, which a start from outside an activity
        // requires.
        assertTrue((tab.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // Without a browser the launch throws, and the in-app WebView takes the link.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        MyCreationActivity creation = AppTestSupport.openFromStart(MyCreationActivity.class, R.id.btn_creation);
        creation.findViewById(R.id.imggame).performClick();
        // On the creation screen, a failed browser launch starts GameZopActivity instead.
        Intent fallback = shadowOf(creation).getNextStartedActivity();
        assertEquals(GameZopActivity.class.getName(), fallback.getComponent().getClassName());
        // Building GameZopActivity with that fallback intent shows that the intent carries
        // everything it needs to load the games link.
        GameZopActivity games = Robolectric.buildActivity(GameZopActivity.class, fallback).setup().get();
        assertEquals(Splash_Activity.settings.getPlayGames(), shadowOf((WebView) games.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void emptyOrNullGamesLinkDoesNothing() throws Exception {
        // Both an empty link and the literal string "null" are treated as no link.
        for (String link : new String[]{"", "null"}) {
            MainActivity main = mainWith("{\"playGames\":\"" + link + "\"}");
            main.openGames();
            assertNull(nextFromApp());
            assertNull(shadowOf(main).getNextStartedActivity());
        }
    }

    @Test
    public void bannersShowWhenSwitchedOnAndOnline() {
        MainActivity main = AppTestSupport.openFromStart(MainActivity.class, R.id.btn_start);
        // Idling lets the banners load before they are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.adLayout).getVisibility());
        // The Facebook banner sits in adMobView under adLayout, and the Google banner in
        // adMobView1 under adLayout1.
        assertTrue(((FrameLayout) main.findViewById(R.id.adMobView)).getChildAt(0) instanceof com.facebook.ads.AdView);
        assertEquals(View.VISIBLE, main.findViewById(R.id.adLayout1).getVisibility());
        assertTrue(((FrameLayout) main.findViewById(R.id.adMobView1)).getChildAt(0) instanceof com.google.android.gms.ads.AdView);
    }

    @Test
    public void bannersHideWhenSwitchedOffOrOffline() throws Exception {
        MainActivity off = mainWith("{\"isAdmobEnable\":0,\"isfbEnable\":0}");
        assertEquals(View.GONE, off.findViewById(R.id.adLayout).getVisibility());
        assertEquals(View.GONE, off.findViewById(R.id.adLayout1).getVisibility());
        // With both networks switched off, no interstitial is created at all.
        assertNull(off.adMobInterstitialAd);
        assertNull(off.fbInterstitialAd);

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        // Offline with unchanged settings, both banner rows are still hidden.
        MainActivity offline = mainWith("{}");
        assertEquals(View.GONE, offline.findViewById(R.id.adLayout).getVisibility());
        assertEquals(View.GONE, offline.findViewById(R.id.adLayout1).getVisibility());
    }

    @Test
    public void previewOffersTheInterstitialThatPriorityAndCounterPick() throws Exception {
        // priority 0: a count divisible by prior_1 (2) shows AdMob, else one divisible by prior_2
        // (3) shows Facebook.
        MainActivity main = mainWith("{\"priority\":0,\"prior_1\":2,\"prior_2\":3}");
        // The stored counter starts at 1 and is checked before it goes up. So call 1 checks 1 and
        // shows nothing, call 2 checks 2 and shows AdMob, call 3 checks 3 and shows Facebook, and
        // the counter ends at 4.
        main.onPreviewOpened();
        assertEquals(0, main.adMobInterstitialAd.shownCount + main.fbInterstitialAd.shownCount);
        main.onPreviewOpened();
        assertEquals(1, main.adMobInterstitialAd.shownCount);
        assertTrue("a closed interstitial is loaded again", main.adMobInterstitialAd.isLoaded());
        main.onPreviewOpened();
        assertEquals(1, main.fbInterstitialAd.shownCount);
        assertTrue("a dismissed interstitial is loaded again", main.fbInterstitialAd.isAdLoaded());
        assertEquals(4, main.getSharedPreferences("AdPref", Context.MODE_PRIVATE).getInt("adCounter", 1));

        // priority 1 swaps the networks.
        main = mainWith("{\"priority\":1}");
        // With the counter at 2, priority 0 showed AdMob; priority 1 shows Facebook instead.
        main.getSharedPreferences("AdPref", Context.MODE_PRIVATE).edit().putInt("adCounter", 2).commit();
        main.onPreviewOpened();
        assertEquals(1, main.fbInterstitialAd.shownCount);
        assertEquals(0, main.adMobInterstitialAd.shownCount);
    }

    @Test
    public void counterWrapsAndAnUnloadedAdIsSkipped() throws Exception {
        MainActivity main = mainWith("{\"priority\":2,\"prior_1\":1}");
        main.getSharedPreferences("AdPref", Context.MODE_PRIVATE).edit().putInt("adCounter", 1000).commit();
        // The stub's loaded flag is cleared by hand, so the AdMob interstitial counts as not ready
        // and is not shown.
        main.adMobInterstitialAd.loaded = false;
        main.onPreviewOpened();
        assertEquals(0, main.adMobInterstitialAd.shownCount);
        // A stored 1000 becomes 1 after one call, so the counter wraps instead of going on to
        // 1001.
        assertEquals(1, main.getSharedPreferences("AdPref", Context.MODE_PRIVATE).getInt("adCounter", 1));
    }
}
