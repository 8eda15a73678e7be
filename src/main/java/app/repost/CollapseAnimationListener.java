package app.repost;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

/**
 * Collapses a view by setting its height on each frame. At 0 the view is hidden and its height
 * stays 0, so showing it again needs a new height.
 */
public final class CollapseAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final View view;

    public CollapseAnimationListener(View view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int value = (int) animation.getAnimatedValue();
        // Update the layout params of the view with the new height
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = value;
        view.requestLayout();
        // Set the view to gone when the height reaches 0
        if (value == 0) {
            view.setVisibility(View.GONE);
        }
    }
}
