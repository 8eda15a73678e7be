/*
 * Previews a post received as the "content" intent extra: a pager with one page per media item,
 * dot indicators, the poster's avatar, username and caption. Repost shares the selected item,
 * either from the in-memory file cache or by starting a download with a RepostCallback. Save
 * downloads every item. Both need write-storage permission, requested with code 1 for repost and 0
 * for save and resumed in onRequestPermissionsResult. Both also copy the caption to the clipboard
 * when the copy switch is on; the switch state is kept in shared preferences. Save stays disabled
 * until its downloads report back.
 */
package com.selnevia.reelvideo.storysaver.repostgram;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;

import com.selnevia.reelvideo.storysaver.R;
import com.selnevia.reelvideo.storysaver.splashexit.BaseSplashActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import util.MediaDownloader;

import app.repost.DelegatingCallback;
import app.repost.DownloadCallback;
import app.repost.MediaPageFragment;
import app.repost.MemoryFileCache;
import app.repost.PageChangeListener;
import app.repost.PostInfo;
import app.repost.RepostCallback;

import model.MediaItem;

public class ActivityPreview extends BaseSplashActivity implements ViewPager.OnPageChangeListener {

    /**
     * Chooses the item that openMedia acts on for multi-item posts; this class only reads it, so
     * it stays 0 unless set from outside.
     */
    public int selectedIndex;
    public LinearLayout dotsLayout;
    /**
     * Holds one indicator per media item; dotsCount equals the item count, and onPageSelected
     * indexes this array by page position.
     */
    public ImageView[] dots;
    public int dotsCount;
    public ViewPager vp;
    public PostInfo content;
    public Switch simpleSwitch;
    public ImageView back, repost, save;
    public TextView captionView;
    /**
     * Receives each file from a successful multi-item download; single-item saves do not add to
     * it.
     */
    public final List<File> downloadedFiles = new ArrayList<>();

    public void openMedia() {
        MediaDownloader.prepareMediaAction(this);
        // In this method only a cache hit re-enables the button.
        this.repost.setEnabled(false);
        String mediaUrl = "";
        String mimeType = "video/*";
        boolean isVideo = false;
        if (this.content.items.size() == 1) {
            mediaUrl = this.content.items.get(0).url;
            if (!this.content.isVideo) {
                mimeType = "image/*";
            }
            isVideo = this.content.isVideo;
        } else {
            MediaItem item = this.content.items.get(this.selectedIndex);
            mediaUrl = item.url;
            isVideo = item.isVideo;
            if (!isVideo) {
                mimeType = "image/*";
            }
        }
        // Creates the shared cache on first use; its map is keyed by media URL.
        if (MemoryFileCache.instance == null) {
            MemoryFileCache.instance = new MemoryFileCache();
        }
        File file = MemoryFileCache.instance.cache.get(mediaUrl);
        if (file != null) {
            MediaDownloader.shareFile(this, file, mimeType);
            this.repost.setEnabled(true);
        } else {
            // The integer passes the media kind to the downloader: 1 for video and 0 for image.
            MediaDownloader.download(this, mediaUrl, isVideo ? 1 : 0, new RepostCallback(this, mimeType));
        }
        // Runs on both branches and does not wait for the download to finish.
        copyCaption(this, buildCaption());
    }

    public void downloadMedia() {
        // Unlike openMedia, this copies the caption before any download starts.
        copyCaption(this, buildCaption());
        MediaDownloader.prepareMediaAction(this);
        // The callbacks re-enable save: for a single item on success or failure, and for a
        // carousel on the last success or on any failure.
        this.save.setEnabled(false);
        Toast.makeText(getApplicationContext(), "Download starting...", Toast.LENGTH_LONG).show();
        // A single-item post downloads directly with its own callback and returns before reaching
        // the shared-counter path below.
        if (this.content.items.size() == 1) {
            MediaItem item = this.content.items.get(0);
            MediaDownloader.download(getApplicationContext(), item.url, item.isVideo ? 1 : 0, new DownloadCallback() {

                @Override
                public void onSuccess(File file) {
                    ActivityPreview.this.save.setEnabled(true);
                    if (ActivityPreview.this.getApplicationContext() != null) {
                        Toast.makeText(ActivityPreview.this.getApplicationContext(), "Download complete! Check your phone gallery", Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailure() {
                    ActivityPreview.this.save.setEnabled(true);
                    Toast.makeText(ActivityPreview.this.getApplicationContext(), ActivityPreview.this.getString(R.string.error_message), Toast.LENGTH_LONG).show();
                }
            });
            return;
        }
        // One callback is shared by all downloads and counts successes in downloadIndex, which
        // each save starts at 0. The last success sees downloadIndex >= size - 1, re-enables save
        // and resets the counter. For example, with 3 items the first two successes raise it to 1
        // and 2, and the third sees 2 >= 2.
        DownloadCallback callback = new DownloadCallback() {

            @Override
            public void onSuccess(File file) {
                ActivityPreview.this.downloadedFiles.add(file);
                if (ActivityPreview.this.downloadIndex >= ActivityPreview.this.content.items.size() - 1) {
                    ActivityPreview.this.save.setEnabled(true);
                    if (ActivityPreview.this.getApplicationContext() != null) {
                        Toast.makeText(ActivityPreview.this.getApplicationContext(), "Download complete! Check your phone gallery", Toast.LENGTH_LONG).show();
                    }
                    ActivityPreview.this.downloadIndex = 0;
                    return;
                }
                Log.e("test", "Download complete image pos " + ActivityPreview.this.downloadIndex);
                synchronized (ActivityPreview.this) {
                    ActivityPreview.this.downloadIndex = ActivityPreview.this.downloadIndex + 1;
                }
            }

            @Override
            public void onFailure() {
                // A failure re-enables save; the next save starts downloadIndex at 0 again.
                ActivityPreview.this.save.setEnabled(true);
                Toast.makeText(ActivityPreview.this.getApplicationContext(), ActivityPreview.this.getString(R.string.error_message), Toast.LENGTH_LONG).show();
            }
        };
        this.downloadIndex = 0;
        Context applicationContext = getApplicationContext();
        List<MediaItem> items = this.content.items;
        for (int i = 0; i < items.size(); i++) {
            // Each item gets its own DelegatingCallback, but all of them wrap the same counting
            // callback, so downloadIndex is a total across items.
            MediaDownloader.download(applicationContext, items.get(i).url, items.get(i).isVideo ? 1 : 0, new DelegatingCallback(callback));
        }
    }

    public final String buildCaption() {
        return this.content.caption + "\n" + "Reposted from @" + this.content.username;
    }

    /**
     * Does nothing when the copy switch is off, so callers can call it unconditionally; when the
     * switch is on, the text replaces the primary clip under the label "Copied caption".
     */
    public final void copyCaption(Context context, String textToCopy) {
        if (this.simpleSwitch.isChecked()) {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText("Copied caption", textToCopy));
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int i) {
        // Resets every dot before marking the new page, so exactly one dot is selected; moving to
        // page 2 of 3 clears dots 0 to 2 and then marks dot 2.
        for (int i3 = 0; i3 < this.dotsCount; i3++) {
            this.dots[i3].setImageDrawable(getResources().getDrawable(R.drawable.non_selected_item_dot));
        }
        this.dots[i].setImageDrawable(getResources().getDrawable(R.drawable.selected_item_dot));
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Counts finished downloads of a multi-item post; it starts at 0 with each save.
     */
    public int downloadIndex;

    /**
     * Builds each page on demand from the post's own item list, so page positions equal item
     * indices.
     */
    public class PreviewPagerAdapter extends FragmentStatePagerAdapter {
        public final List<MediaItem> items;

        public PreviewPagerAdapter(FragmentManager fm, List<MediaItem> items) {
            super(fm);
            this.items = items;
        }

        @Override
        public int getCount() {
            return this.items.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Each call creates a new fragment, which receives its position under "bundle_pos" and
            // its MediaItem, as a Parcelable, under "bundle_media_content".
            MediaPageFragment fragment = new MediaPageFragment();
            Bundle arguments = new Bundle();
            arguments.putInt("bundle_pos", position);
            arguments.putParcelable("bundle_media_content", this.items.get(position));
            fragment.setArguments(arguments);
            return fragment;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView; requesting the feature after content is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_preview);

        LinearLayout linearLayout=findViewById(R.id.adLayout);
        FrameLayout frameLayout=findViewById(R.id.adMobView);
        loadFbBanner(frameLayout,linearLayout);

        LinearLayout linearLayout1=findViewById(R.id.adLayout1);
        FrameLayout frameLayout1=findViewById(R.id.adMobView1);
        loadAdMobBanner(frameLayout1,linearLayout1);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.black));
        }

        // getParcelableExtra returns null when the extra is missing, and the code below
        // dereferences it at once, so callers must always pass "content".
        this.content = getIntent().getParcelableExtra("content");

        vp = findViewById(R.id.vpg);
        vp.setAdapter(new PreviewPagerAdapter(getSupportFragmentManager(), this.content.items));
        // Two page listeners are registered: this one, and the activity itself further down for
        // the dots.
        vp.addOnPageChangeListener(new PageChangeListener(this));

        this.dotsLayout = (LinearLayout) findViewById(R.id.viewPagerCountDots);
        // With fewer than two items the row is hidden, but the dots are still created below.
        if (content.items.size() < 2) {
            dotsLayout.setVisibility(View.GONE);
        }
        this.vp.addOnPageChangeListener(this);
        dotsCount = this.content.items.size();
        this.dots = new ImageView[dotsCount];

        for (int i = 0; i < dotsCount; i++) {
            this.dots[i] = new ImageView(ActivityPreview.this);
            this.dots[i].setImageDrawable(ActivityPreview.this.getResources().getDrawable(R.drawable.non_selected_item_dot));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Margins are in pixels, not dp, giving 4 px on each side of every dot.
            params.setMargins(4, 0, 4, 0);
            this.dotsLayout.addView(this.dots[i], params);
        }
        // Marks the first page as selected, which assumes the post has at least one item; an empty
        // list would throw here.
        this.dots[0].setImageDrawable(ActivityPreview.this.getResources().getDrawable(R.drawable.selected_item_dot));

        // set avatar url
        String avatarUrl = this.content.profilePicUrl;
        ImageView avatar = (ImageView) findViewById(R.id.user_avatar);
        // thumbnail(0.5f) shows a half-size version of the avatar while the full image loads.
        Glide.with(getApplicationContext()).load(avatarUrl).thumbnail(0.5f).into(avatar);

        // set username
        String username = this.content.username;
        ((TextView) findViewById(R.id.user_name)).setText(username);

        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // Built once here for the text view; later copies rebuild the text through buildCaption.
        String caption = buildCaption();


        simpleSwitch = (Switch) findViewById(R.id.copy_caption_switch);

        // check current state of a Switch (true or false).
        boolean switchState = getSharedPreferences(getString(R.string.app_name), MODE_PRIVATE)
                .getBoolean("isCopyCaptionEnabled", true);
        // The preference defaults to true, so caption copying stays on until the user turns it
        // off.
        simpleSwitch.setChecked(switchState);

        // Saves every toggle so the next preview starts with the same choice.
        simpleSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Context context = buttonView.getContext();
                // apply() writes asynchronously.
                SharedPreferences.Editor preferences = context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE).edit();
                preferences.putBoolean("isCopyCaptionEnabled", isChecked);
                preferences.apply();
            }
        });

        captionView = (TextView) findViewById(R.id.caption_text_view);
        captionView.setText(caption);
        back = (ImageView) findViewById(R.id.iv_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        repost = (ImageView) findViewById(R.id.repost);
        // Without write permission the request uses code 1, which onRequestPermissionsResult maps
        // back to openMedia; with permission, repost runs at once.
        repost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int writePermission = ContextCompat.checkSelfPermission(ActivityPreview.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (writePermission != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(ActivityPreview.this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            1);
                } else {
                    openMedia();
                }
            }
        });
        save = (ImageView) findViewById(R.id.save);
        // Same check as repost, but code 0 routes a granted result to downloadMedia.
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int writePermission = ContextCompat.checkSelfPermission(ActivityPreview.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (writePermission != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(ActivityPreview.this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            0);
                } else {
                    downloadMedia();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A denied or empty result does nothing, so the user must tap again after denying.
        if (requestCode == 0) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                downloadMedia();
            }
        } else if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openMedia();
        }
    }
}
