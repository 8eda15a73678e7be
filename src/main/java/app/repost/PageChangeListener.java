/*
 * Tracks the selected page of the preview pager. On every page change it stores the new index in
 * activity.selectedIndex. It then pauses video in each MediaPageFragment the fragment manager
 * holds, saving each one's position, so only the page the user returns to can resume.
 */
package app.repost;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.selnevia.reelvideo.storysaver.repostgram.ActivityPreview;

public class PageChangeListener implements ViewPager.OnPageChangeListener {
    public final ActivityPreview activity;

    public PageChangeListener(ActivityPreview activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.selectedIndex = position;
        // Pauses all attached media pages, including the newly selected one, so no video keeps
        // playing off screen.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MediaPageFragment) {
                ((MediaPageFragment) fragment).pauseVideo();
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Not implemented but required by the interface
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Not implemented but required by the interface
    }
}
