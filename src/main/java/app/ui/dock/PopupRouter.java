package app.ui.dock;

import android.view.View;

/**
 * Handed in by the screen that holds an ElevatedDock: supplies the content view for each popup name.
 */
public interface PopupRouter
{
    View getPopupView(String popupName);
}
