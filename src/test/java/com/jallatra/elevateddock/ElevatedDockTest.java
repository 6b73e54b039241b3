/*
 * Tests the ElevatedDock view inside a plain Robolectric activity. The dock is built from an
 * attribute set, a PopupRouter maps popup names to views, and setCurrentPopup shows the routed
 * view over a cover, inside the gap margins. Clicking the cover or calling dismiss sets the status
 * and navigation bars to the cover colour, then returns them to their earlier colours once the
 * animation ends. Tests call show to install the dock, router and gaps, then idle the main looper
 * so layout and animations finish before positions and colours are read.
 */
package com.jallatra.elevateddock;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallatra.calculator.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The dock as the README example holds it: built from XML attributes, popups from a PopupRouter. */
@RunWith(RobolectricTestRunner.class)
public class ElevatedDockTest {
    /**
     * A new activity per test, so window colours and the content view start fresh.
     */
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    TextView a = new TextView(activity), b = new TextView(activity);
    /**
     * A 300 ms animation duration, and the cover colour the bars are later tinted with, given as
     * XML attribute values.
     */
    ElevatedDock dock = new ElevatedDock(activity, Robolectric.buildAttributeSet()
            .addAttribute(R.attr.animationDuration, "300")
            .addAttribute(R.attr.contentCoverBackground, "#80FF0000").build());

    void show(String popup) {
        activity.setContentView(dock);
        a.setText("A");
        a.setWidth(100);
        b.setText("B");
        // Any name other than "a" maps to b.
        dock.setPopupRouter(name -> name.equals("a") ? a : b);
        // Gaps are left, top, right and bottom, as the bounds checks below read them.
        dock.setGap(new int[] {30, 40, 50, 60});
        dock.setCurrentPopup(popup);
    }

    static void idle() { // runs the layout passes and the animations to their end
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsRoutersPopupOverCoverAndDismissesOnCoverClick() {
        int status = activity.getWindow().getStatusBarColor(), nav = activity.getWindow().getNavigationBarColor();
        long start = SystemClock.uptimeMillis();
        show("a");
        idle();
        // The looper clock moved by at least one animation duration, so the fade ran its full
        // length.
        assertTrue(SystemClock.uptimeMillis() - start >= 300); // the fade-in takes animationDuration
        View cover = dock.coverView;
        assertEquals(View.VISIBLE, dock.getVisibility());
        assertEquals(View.VISIBLE, a.getVisibility());
        assertEquals(1f, a.getAlpha(), 0);
        assertEquals(1f, cover.getAlpha(), 0);
        assertTrue(cover.isClickable());
        // The popup must sit at least 30 from the left, 40 from the top, 50 from the right and 60
        // from the bottom of the dock.
        assertTrue(a.getLeft() >= 30 && a.getTop() >= 40);
        assertTrue(a.getRight() <= dock.getWidth() - 50 && a.getBottom() <= dock.getHeight() - 60);

        dock.setCurrentPopup("b");
        idle();
        assertEquals(View.VISIBLE, dock.getVisibility());
        // Switching popups hides the old view but keeps the dock shown.
        assertEquals(View.INVISIBLE, a.getVisibility());
        assertEquals(View.VISIBLE, b.getVisibility());
        assertEquals(1f, b.getAlpha(), 0);

        assertTrue(cover.performClick());
        // Right at the click, before any animation frame, both bars take the cover colour.
        assertEquals(0x80FF0000, activity.getWindow().getStatusBarColor());
        assertEquals(0x80FF0000, activity.getWindow().getNavigationBarColor());
        idle();
        assertEquals(View.INVISIBLE, b.getVisibility());
        assertEquals(View.INVISIBLE, dock.getVisibility());
        assertFalse(cover.isClickable());
        // After the animation ends, both bars are back to their colours from before the popup.
        assertEquals(status, activity.getWindow().getStatusBarColor());
        assertEquals(nav, activity.getWindow().getNavigationBarColor());
        dock.popupHelper.animateColors(0x800000FF); // a later tint starts from its own colour
        assertEquals(0x800000FF, activity.getWindow().getStatusBarColor());
        assertEquals(0x800000FF, activity.getWindow().getNavigationBarColor());
    }

    @Test
    public void dockRules() {
        // dismiss when nothing shows: no change, no bar tint
        activity.setContentView(dock);
        int status = activity.getWindow().getStatusBarColor();
        dock.dismiss();
        // With no popup open, dismiss leaves the dock visible and the bars untouched.
        assertEquals(View.VISIBLE, dock.getVisibility());
        assertEquals(status, activity.getWindow().getStatusBarColor());

        // right-to-left, in a host that supports it: left and right gaps swap
        activity.getApplicationInfo().flags |= ApplicationInfo.FLAG_SUPPORTS_RTL;
        dock.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        show("a");
        idle();
        // Mirrored, the 50 gap applies on the left and the 30 gap on the right; the test expects
        // the left margin to exceed the right by 2 × (50 − 30) = 40.
        assertEquals(2 * (50 - 30), a.getLeft() - (dock.getWidth() - a.getRight()));
        dock.dismiss();
        // A second dismiss while the first is still animating must not throw.
        dock.dismiss();
        idle();

        // content larger than the dock: gaps fall to gapFromWindow and the content is clamped
        LinearLayout big = new LinearLayout(activity);
        // 5000 px square is larger than the dock on both axes.
        big.addView(new View(activity), 5000, 5000);
        dock.setPopupRouter(name -> big);
        dock.setCurrentPopup("big");
        idle();
        int gap = activity.getResources().getDimensionPixelSize(R.dimen.default_gap_from_window);
        // The configured gaps give way to the default_gap_from_window dimension on every side, and
        // the content is cut to fit within it.
        assertEquals(gap, big.getLeft());
        assertEquals(gap, big.getTop());
        assertEquals(dock.getWidth() - gap, big.getRight());
        assertEquals(dock.getHeight() - gap, big.getBottom());
    }
}
