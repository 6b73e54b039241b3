/*
 * Drives a view's height from an animator's integer values through the shared layout params.
 */
package app.ui.animation;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

/**
 * Listener for height adjustment animation.
 */
public final class HeightAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
  public final ViewGroup.LayoutParams params;
  public final View view;

  public HeightAnimatorListener(ViewGroup.LayoutParams params, View view) {
    this.params = params;
    this.view = view;
  }

  @Override public void onAnimationUpdate(ValueAnimator valueAnimator) {
    params.height = (int) valueAnimator.getAnimatedValue();
    // Setting the params again requests a new layout; changing the height field alone would not
    // resize the view.
    this.view.setLayoutParams(params);
  }
}
