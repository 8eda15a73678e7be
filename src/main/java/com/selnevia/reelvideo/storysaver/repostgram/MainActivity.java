/*
 * Main screen where the user enters or pastes a post link and asks for its preview, with banner
 * and interstitial ads supplied by the base class. On each resume, text from the clipboard is
 * copied into the link field. The field is tagged during that copy so the text watcher keeps
 * clickCount. If the text starts with the Instagram web address, errorLayout is expanded and then
 * collapsed again two seconds later. A preview tap is accepted at most once per second, only with
 * a non-empty link and an active connection. It shows progressDialog and runs FetchPostTask with a
 * FetchResultHandler that holds this activity. A result for request code 1 replays that tap.
 */
package com.selnevia.reelvideo.storysaver.repostgram;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.selnevia.reelvideo.storysaver.R;
import com.selnevia.reelvideo.storysaver.splashexit.BaseSplashActivity;

import app.repost.CollapseRunnable;
import app.repost.FetchPostTask;
import app.repost.FetchResultHandler;
import app.repost.HeightUpdateListener;

public class MainActivity extends BaseSplashActivity {
    public Dialog errorDialog;
    public LinearLayout instagramLayout;
    public ImageView gameImage;
    public LinearLayout errorLayout;
    /**
     * Created on each accepted preview tap; it is a field so that code holding this activity can
     * reach it.
     */
    public ProgressDialog progressDialog;
    public EditText linkEditText;

    /**
     * Time of the last accepted preview tap, from elapsedRealtime; starting at 0 lets the first
     * tap through the one-second gate.
     */
    public long lastClickTime;
    /**
     * Reset to 0 by the clear button and by every edit the user types; the copy made in onResume
     * leaves it as it is.
     */
    public int clickCount;
    public int defaultPriority = 2;
    public int secondaryPriority = 1;
    public int tertiaryPriority = 3;

    public View clearButton;

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Request code 1 with RESULT_OK runs the preview tap again on the current link, so the
        // same one-second, empty-text and connectivity checks apply.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            findViewById(R.id.preview).performClick();
        }
    }

    public void onBackPressed() {
        // RESULT_OK is reported to the caller before closing, whichever way the user leaves.
        setResult(RESULT_OK);
        finish();
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);
        // Interstitials are requested here, and showInterstitialAd later shows only one that has
        // finished loading.
        loadInterstitialAds();
        LinearLayout adLayout;
        FrameLayout adContainerView;

        // The first slot (adLayout, adMobView) gets the Facebook banner and the second (adLayout1,
        // adMobView1) gets the AdMob banner; each slot hides itself when its network is off or the
        // device is offline.
        adLayout = (LinearLayout) findViewById(R.id.adLayout);
        adContainerView = (FrameLayout) findViewById(R.id.adMobView);
        loadFbBanner(adContainerView, adLayout);

        adLayout = (LinearLayout) findViewById(R.id.adLayout1);
        adContainerView = (FrameLayout) findViewById(R.id.adMobView1);
        loadAdMobBanner(adContainerView, adLayout);

        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists from API 23; it makes the status bar icons dark
        // so they show on the white bar.
        if (Build.VERSION.SDK_INT >= 23) {
            View decor = getWindow().getDecorView();
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.white));
        }
        instagramLayout = findViewById(R.id.llinstagram);
        // Opens the Instagram app when installed, otherwise the website
        instagramLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Uri launchBrowser = Uri.parse("http://instagram.com/");
                Intent intent = getPackageManager().getLaunchIntentForPackage("com.instagram.android");
                // Whether the app is installed is decided by a package lookup, and the launch
                // intent is used only in that case.
                if (mIsPackageInstalled("com.instagram.android", MainActivity.this)) {
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException ex) {
                    }
                } else {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            launchBrowser));
                }
            }
        });
        errorLayout = (LinearLayout) findViewById(R.id.layout_error);
        gameImage = findViewById(R.id.llgame);
        gameImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                openGames();
            }
        });
        linkEditText = (EditText) findViewById(R.id.edt_link);
        clearButton = findViewById(R.id.clear_text);
        clearButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                linkEditText.setText("");
                clickCount = 0;
            }
        });
        linkEditText.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable e) {
                // A tagged edit comes from the app itself and keeps the count
                if (linkEditText.getTag() == null) {
                    clickCount = 0;
                }
            }
        });
        findViewById(R.id.preview).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // elapsedRealtime counts from boot and does not jump when the wall clock changes,
                // so the one-second gate holds.
                long elapsedRealtime = SystemClock.elapsedRealtime();
                // Ignore taps within one second of the previous one
                if (elapsedRealtime - lastClickTime >= 1000 && !TextUtils.isEmpty(linkEditText.getText().toString())) {
                    // Stamped only for accepted taps, so a tap on an empty field does not start a
                    // new one-second window.
                    lastClickTime = SystemClock.elapsedRealtime();
                    // Online means there is an active network and it reports itself as connected.
                    boolean isInternetPresent = ((ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo() != null && ((ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo().isConnected();
                    if (isInternetPresent) {
                        progressDialog = ProgressDialog.show(MainActivity.this, "", "Loading...");
                        fetchPost(getApplicationContext(), linkEditText.getText().toString());
                        // Returning here skips the toast, so the toast shows only when the device
                        // is offline.
                        return;
                    }
                    // lastClickTime is already stamped at this point, so a retry after an offline
                    // toast must also wait one second.
                    Toast.makeText(getApplicationContext(), getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public void onResume() {
        super.onResume();
        ClipboardManager myclipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // The clipboard is read only when it has a primary clip with at least one item, and only
        // item 0 is used.
        if (!(myclipboard == null || myclipboard.getPrimaryClip() == null || myclipboard.getPrimaryClip().getItemCount() <= 0)) {
            CharSequence paste = myclipboard.getPrimaryClip().getItemAt(0).getText();
            if (!TextUtils.isEmpty(paste)) {
                String pasteText = paste.toString();
                if (!linkEditText.getText().toString().equals(pasteText)) {
                    // setText calls the text watcher during the call itself, so the tag must be
                    // set before it and cleared after it; otherwise the copy would reset
                    // clickCount.
                    linkEditText.setTag("program_set_text");
                    linkEditText.setText(pasteText);
                    linkEditText.setTag(null);
                    if (!(TextUtils.isEmpty(pasteText) || !pasteText.startsWith("https://www.instagram.com"))) {
                        // Expand the error layout, then collapse it again after a delay
                        View view = errorLayout;
                        int targetHeight = getResources().getDimensionPixelOffset(R.dimen._35sdp);
                        // A zero target height cannot be animated, so the layout is only made
                        // visible.
                        if (targetHeight == 0) {
                            view.setVisibility(View.VISIBLE);
                        } else {
                            view.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            // Height 0 is set before the layout becomes visible, so it appears
                            // collapsed and grows from there.
                            view.getLayoutParams().height = 0;
                            view.setVisibility(View.VISIBLE);
                            // Animates the height from 0 to targetHeight over 300 ms; each value
                            // goes to HeightUpdateListener for this view.
                            ValueAnimator animator = ValueAnimator.ofInt(0, targetHeight);
                            animator.addUpdateListener(new HeightUpdateListener(view));
                            animator.setInterpolator(new DecelerateInterpolator());
                            animator.setDuration(300);
                            animator.start();
                        }
                        // The Handler is created on the main thread during onResume, so
                        // CollapseRunnable runs there 2000 ms after the expansion starts.
                        new Handler().postDelayed(new CollapseRunnable(this), 2000L);
                    }
                }
                // The field holds pasteText whether or not it was just copied in, so its length is
                // a valid cursor position at the end of the text.
                linkEditText.setSelection(pasteText.length());
            }
        }
    }

    /**
     * Only whether the lookup succeeds matters: NameNotFoundException means the package is not
     * installed.
     */
    private boolean mIsPackageInstalled(String mPackageName, Context mContext) {
        try {
            mContext.getPackageManager().getPackageInfo(mPackageName, PackageManager.GET_META_DATA);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * A preview has opened: the interstitial chosen by showInterstitialAd is offered.
     */
    public void onPreviewOpened() {
        showInterstitialAd();
    }

    private void fetchPost(Context mContext, String postUrl) {
        // The application context is passed to the task, and the handler holds this activity, so
        // the result can reach the screen.
        FetchPostTask fetchPostTask = new FetchPostTask(mContext, postUrl, new FetchResultHandler(this, true));
        fetchPostTask.execute();
    }

}
