/*
 * Shows photo and video pages in two swipeable tabs on a full-screen, title-less screen with two
 * banner ad slots and a games button handled by the base activity's openGames. onCreate wires
 * everything in turn: window flags, the back and games clicks, the ad loads, then the tab layout
 * and a pager whose adapter holds one PhotosFragment and one VideosFragment. The adapter keeps
 * fragments and titles as parallel lists, which the activity fills before handing the adapter to
 * the pager.
 */
package com.selnevia.reelvideo.storysaver.creation;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.selnevia.reelvideo.storysaver.R;
import com.selnevia.reelvideo.storysaver.splashexit.BaseSplashActivity;

import java.util.ArrayList;
import java.util.List;

import gallery.CreationBackListener;
import gallery.PhotosFragment;
import gallery.VideosFragment;

public class MyCreationActivity extends BaseSplashActivity {
    public Context context;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public ImageView back;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView; requesting a window feature after content is set throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_creation);
        context = this;
        // The light status bar flag and the white status bar need API 23, so older devices keep
        // the default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.white));
        }

        back=findViewById(R.id.imgBack);
        viewPager=findViewById(R.id.viewpager);

        back.setOnClickListener(new CreationBackListener(this));

        LinearLayout linearLayout=findViewById(R.id.adLayout);
        FrameLayout frameLayout=findViewById(R.id.adMobView);
        // The two banner loaders each get a separate pair of containers.
        loadFbBanner(frameLayout,linearLayout);

        LinearLayout linearLayout1=findViewById(R.id.adLayout1);
        FrameLayout frameLayout1=findViewById(R.id.adMobView1);
        loadAdMobBanner(frameLayout1,linearLayout1);
findViewById(R.id.imggame).setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View v) {
        openGames();
    }
});

        tabLayout = findViewById(R.id.tabs);
        // The tabs are bound before the adapter is set; their labels come from getPageTitle, so
        // each title must be added alongside its fragment.
        tabLayout.setupWithViewPager(viewPager);

        ViewPager vp = viewPager;
        VideoPhotoPagerAdapter adapter = new VideoPhotoPagerAdapter(getSupportFragmentManager());
        // Order matters: index 0 is the Photo tab and index 1 the Video tab, and titles are
        // matched to fragments by position.
        adapter.fragments.add(new PhotosFragment());
        adapter.titles.add("Photo");
        adapter.fragments.add(new VideosFragment());
        adapter.titles.add("Video");
        vp.setAdapter(adapter);

        this.viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });



    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Serves pages from two public lists indexed in parallel. The count comes from fragments
     * alone, so a fragment added without a title makes getPageTitle throw
     * IndexOutOfBoundsException for that page.
     */
    public class VideoPhotoPagerAdapter extends FragmentPagerAdapter {
        public final List<Fragment> fragments = new ArrayList<>();
        public final List<String> titles = new ArrayList<String>();

        public VideoPhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }
}
