package app.ui.animation;

import android.animation.ValueAnimator;

/**
 * Class that listens to when the animator is animating and waiting for value updates.
 * Changes the color of the Status Bar to the value given by the animation.
 */

public class StatusBarColorListener implements ValueAnimator.AnimatorUpdateListener {

    public final SystemBarTinter tinter;

    public StatusBarColorListener(SystemBarTinter tinter) {
        this.tinter = tinter;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The value is an ARGB int from ofArgb. SystemBarTinter checks for Lollipop before
        // creating this listener.
        tinter.window.setStatusBarColor((int) valueAnimator.getAnimatedValue());
    }
}
