package app.ui.animation;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.os.Build;
import android.view.Window;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

/**
 * Aids in changing the color of the Status Bar and Navigation Bar with an animation.
 * Have a look at {@link StatusBarColorListener} and {@link NavBarColorListener}
 */
public class SystemBarTinter {

    /**
     * Below Lollipop the constructor leaves these defaults unchanged.
     */
    public int originalStatusBarColor = 0x999CA0A5;
    public int originalNavBarColor = 0xffffffff;

    /**
     * Duration is in milliseconds.
     */
    public int animationDuration = 180;
    public Interpolator interpolator = new DecelerateInterpolator();

    public ValueAnimator navBarAnimator;
    public ValueAnimator statusBarAnimator;

    public Window window;

    public SystemBarTinter(Activity activity) {
        // Obtain the window from the activity
        this.window = activity.getWindow();
        // Get the original colors
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            originalStatusBarColor = window.getStatusBarColor();
            originalNavBarColor = window.getNavigationBarColor();
        }
    }

    public void restoreColors() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return;
        window.setStatusBarColor(originalStatusBarColor);
        window.setNavigationBarColor(originalNavBarColor);
    }

    public void animateColors(
            int color
    ) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return;

        ValueAnimator.AnimatorUpdateListener
                statusBarUpdateListener = new StatusBarColorListener(this),
                navBarUpdateListener = new NavBarColorListener(this);

        // Each animator is built once and reused; its start color is set again below on each call. No
        // animator is made while a bar's original color equals the given color.
        if (color != originalStatusBarColor && statusBarAnimator == null){
            // Runs from the given color back to the saved original, so the bar ends at its
            // original color.
            statusBarAnimator = ValueAnimator.ofArgb(color, originalStatusBarColor);
            statusBarAnimator.setInterpolator(interpolator);
            statusBarAnimator.setDuration(animationDuration);
            statusBarAnimator.addUpdateListener(statusBarUpdateListener);
        }

        if (color != originalNavBarColor && navBarAnimator == null) {
            navBarAnimator = ValueAnimator.ofArgb(color, originalNavBarColor);
            navBarAnimator.setInterpolator(interpolator);
            navBarAnimator.setDuration(animationDuration);
            navBarAnimator.addUpdateListener(navBarUpdateListener);

        }

        // Both bars start together; start() on a running animator restarts it from the beginning.
        if (statusBarAnimator != null) { statusBarAnimator.setIntValues(color, originalStatusBarColor); statusBarAnimator.start(); }
        if (navBarAnimator != null) { navBarAnimator.setIntValues(color, originalNavBarColor); navBarAnimator.start(); }
    }
}
