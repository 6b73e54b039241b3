package app.dock.listeners;

import android.view.View;
import android.view.ViewTreeObserver;

import com.jallatra.elevateddock.ElevatedDock;

/**
 * Listener that runs once after the dock content has been laid out.
 */
public class DockLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
  public final ElevatedDock dock;

  public DockLayoutListener(ElevatedDock window) {
    dock = window;
  }

  @Override public void onGlobalLayout() {
    final View preDrawnView = ElevatedDock.getContentView(dock);
    // The listener is removed first, so it runs once even though layout passes repeat.
    preDrawnView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

    ElevatedDock.onContentLaidOut(dock);
  }
}
