/*
 * Sets a view's layout height to each integer value of a running ValueAnimator and requests a new
 * layout. Unlike the collapse listener, it never hides the view, so it can animate heights both up
 * and down.
 */
package app.repost;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

public final class HeightUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final View view;

    public HeightUpdateListener(View view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int animatedValue = (int) animation.getAnimatedValue();
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = animatedValue;
        view.requestLayout();
    }
}
