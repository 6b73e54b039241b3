/*
 * When a dock animation ends, this listener hides the dock's anchor view if one is set and then
 * clears the anchor; the start, cancel and repeat callbacks do nothing.
 */
package app.dock.listeners;

import android.animation.Animator;
import android.view.View;

import com.jallatra.elevateddock.ElevatedDock;

/**
 * Listener for cleaning up of dock.
 */
public class DockCleanupListener implements Animator.AnimatorListener {
  public final ElevatedDock dock;

  public DockCleanupListener(ElevatedDock window) {
    dock = window;
  }

  @Override public void onAnimationStart(Animator animation) {
  }

  @Override public void onAnimationEnd(Animator animation) {
    // The null check covers a dock whose anchor is already cleared, while the clearing below runs
    // either way.
    if (ElevatedDock.getAnchorView(dock) != null) {
      ElevatedDock.getAnchorView(dock).setVisibility(View.INVISIBLE);
    }
    ElevatedDock.setAnchorView(dock, null);
  }

  @Override public void onAnimationCancel(Animator animation) {
  }

  @Override public void onAnimationRepeat(Animator animation) {
  }
}
