package app.dock.listeners;

import android.view.View;

import com.jallatra.elevateddock.ElevatedDock;

/**
 * Listener for dismissing the dock when the cover is clicked.
 */
public class DockClickListener implements View.OnClickListener {
  public final ElevatedDock dock;

  public DockClickListener(ElevatedDock window) {
    dock = window;
  }

  @Override public void onClick(View v) {
    // Matches by id, so only clicks on the cover view dismiss the dock.
    if (v.getId() == ElevatedDock.getCoverView(dock).getId()) dock.dismiss();
  }
}
