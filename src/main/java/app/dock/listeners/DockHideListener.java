/*
 * At the end of a hide animation, hides the anchor view and then clears it; when the dock is not
 * dismissing, the whole dock view is hidden as well.
 */
package app.dock.listeners;

import android.animation.Animator;
import android.view.View;

import com.jallatra.elevateddock.ElevatedDock;

/**
 * Listener for hiding of dock.
 */
public class DockHideListener implements Animator.AnimatorListener {
  public final ElevatedDock dock;

  public DockHideListener(ElevatedDock window) {
    dock = window;
  }

  @Override public void onAnimationStart(Animator animation) {
  }

  @Override public void onAnimationEnd(Animator animation) {
    if (ElevatedDock.isDismissing(dock)) {
      // While dismissing, an anchor that is the content view itself is left visible; only a
      // separate anchor is hidden.
      if (ElevatedDock.getAnchorView(dock) != ElevatedDock.getContentView(dock)
          && ElevatedDock.getAnchorView(dock) != null) {
        ElevatedDock.getAnchorView(dock).setVisibility(View.INVISIBLE);
      }
    } else {
      if (ElevatedDock.getAnchorView(dock) != null) {
        ElevatedDock.getAnchorView(dock).setVisibility(View.INVISIBLE);
      }
      dock.setVisibility(View.INVISIBLE);
    }
    // This runs on both paths, so no anchor remains set after any hide animation ends.
    ElevatedDock.setAnchorView(dock, null);
  }

  @Override public void onAnimationCancel(Animator animation) {
  }

  @Override public void onAnimationRepeat(Animator animation) {
  }
}
