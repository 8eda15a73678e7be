package com.selnevia.reelvideo.storysaver.splashexit;

import org.json.JSONObject;

/**
 * The app settings that Splash_Activity loads from res/raw/settings.json: which ad networks are
 * on, their unit IDs, the interstitial priority values, the games link and the privacy link.
 */
public class AppSettings {
    public final JSONObject json;

    public AppSettings(JSONObject json) {
        this.json = json;
    }

    public int getIsAdmobEnable() {
        return json.optInt("isAdmobEnable");
    }

    public int getIsfbEnable() {
        return json.optInt("isfbEnable");
    }

    public String getAdMobBanner() {
        return json.optString("adMobBanner");
    }

    public String getFbBanner() {
        return json.optString("fbBanner");
    }

    public String getAdMobInter() {
        return json.optString("adMobInter");
    }

    public String getFbInter() {
        return json.optString("fbInter");
    }

    public int getPriority() {
        return json.optInt("priority");
    }

    public int getPrior_1() {
        return json.optInt("prior_1");
    }

    public int getPrior_2() {
        return json.optInt("prior_2");
    }

    public String getPlayGames() {
        return json.optString("playGames");
    }

    public String getPrivacy() {
        return json.optString("privacy");
    }
}
