/*
 * Collapses the main activity's error layout. When run, it animates the layout's height from its
 * current pixel height down to zero over 300 ms, using a decelerating curve.
 */
package app.repost;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

import com.selnevia.reelvideo.storysaver.repostgram.MainActivity;

public class CollapseRunnable implements Runnable {
    public final MainActivity activity;

    public CollapseRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Does nothing if the error layout is hidden or gone, so running this again after a
        // collapse starts no second animation.
        if (activity.errorLayout.getVisibility() == View.VISIBLE) {
            final LinearLayout view = activity.errorLayout;
            // Starts from the measured height at run time, so a layout that has not been laid out
            // yet (height 0) collapses from 0 to 0 at once.
            ValueAnimator animator = ValueAnimator.ofInt(view.getHeight(), 0);
            animator.setInterpolator(new DecelerateInterpolator());
            animator.addUpdateListener(new CollapseAnimationListener(view));
            animator.setInterpolator(new DecelerateInterpolator());
            animator.setDuration(300);
            animator.start();
        }
    }
}
