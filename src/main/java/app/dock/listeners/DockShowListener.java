/*
 * Attaches the dock's click listener to its cover view when the show animation ends, including an
 * end that follows a cancel; the other callbacks do nothing.
 */
package app.dock.listeners;

import android.animation.Animator;

import com.jallatra.elevateddock.ElevatedDock;

/**
 * Listener for showing of dock.
 */
public class DockShowListener implements Animator.AnimatorListener {
  public final ElevatedDock dock;

  public DockShowListener(ElevatedDock window) {
    dock = window;
  }

  @Override public void onAnimationStart(Animator animation) {
  }

  @Override public void onAnimationEnd(Animator animation) {
    ElevatedDock.getCoverView(dock).setOnClickListener(ElevatedDock.getClickListener(dock));
  }

  @Override public void onAnimationCancel(Animator animation) {
  }

  @Override public void onAnimationRepeat(Animator animation) {
  }
}
