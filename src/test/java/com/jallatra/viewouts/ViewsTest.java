/*
 * Robolectric tests for three custom views, each checked inside an activity built with setup().
 * The EMI calculator's progress layout must start hidden and be reset by a cancelled activity
 * result. A text view must load and tint its four compound drawables from XML attributes. The
 * number-to-words input must keep the soft keyboard closed when tapped.
 */
package com.jallatra.viewouts;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import com.jallatra.calculator.R;
import com.jallatra.calculator.activities.EMICalculatorActivity;
import com.jallatra.calculator.activities.NumberToWordsConverterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest {
    @Test
    public void progressLayoutStartsHiddenAndResetProgressRestoresBarColours() {
        EMICalculatorActivity activity = Robolectric.buildActivity(EMICalculatorActivity.class).setup().get();
        Window window = activity.getWindow();
        // Saves the bar colours the activity ends up with after setup, so the final asserts can
        // require exactly these back.
        int status = window.getStatusBarColor(), nav = window.getNavigationBarColor();
        ProgressLayout progress = activity.findViewById(R.id.progress_dock);
        assertEquals(View.INVISIBLE, progress.getVisibility());
        assertEquals(0f, progress.getAlpha(), 0);

        // Shows the layout and paints both bars red, so the reset has visible state to undo.
        progress.setAlpha(1);
        progress.setVisibility(View.VISIBLE);
        window.setStatusBarColor(0xFFFF0000);
        window.setNavigationBarColor(0xFFFF0000);
        // A cancelled result with request code 0 and no data is the trigger; the asserts require
        // it to hide the layout, zero its alpha and restore both saved colours.
        activity.onActivityResult(0, Activity.RESULT_CANCELED, null);
        assertEquals(View.INVISIBLE, progress.getVisibility());
        assertEquals(0f, progress.getAlpha(), 0);
        assertEquals(status, window.getStatusBarColor());
        assertEquals(nav, window.getNavigationBarColor());
    }

    @Test
    public void textViewWithDrawablesLoadsAndTintsItsFourDrawables() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Each compound slot is set to the same drawable, and drawableColor is opaque blue (ARGB
        // 0xFF0000FF).
        TextViewWithDrawables view = new TextViewWithDrawables(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.drawableColor, "#FF0000FF")
                .addAttribute(R.attr.drawableLeftCompat, "@drawable/con_e5e5e5")
                .addAttribute(R.attr.drawableTopCompat, "@drawable/con_e5e5e5")
                .addAttribute(R.attr.drawableRightCompat, "@drawable/con_e5e5e5")
                .addAttribute(R.attr.drawableBottomCompat, "@drawable/con_e5e5e5").build());
        activity.setContentView(view);
        // A slot left null would throw in the loop, so the test also requires all four drawables
        // to have loaded.
        for (Drawable drawable : view.getCompoundDrawablesRelative()) {
            // PorterDuffColorFilter compares by colour and mode, so this requires an SRC_IN tint
            // of exactly the drawableColor value.
            assertEquals(new PorterDuffColorFilter(0xFF0000FF, PorterDuff.Mode.SRC_IN), drawable.getColorFilter());
        }
    }

    @Test
    public void customSoftInputEditTextFocusedOpensNoSoftKeyboard() {
        Activity activity = Robolectric.buildActivity(NumberToWordsConverterActivity.class).setup().get();
        CustomSoftInputEditText input = activity.findViewById(R.id.number_input_panel);
        // The input already has focus after setup, so the tap below lands on a focused view.
        assertTrue(input.isFocused());
        long now = SystemClock.uptimeMillis();
        // A DOWN at (5, 5) and an UP 50 ms later make a plain tap.
        input.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        input.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        // Running the main looper's queued work lets any posted request to show the keyboard take
        // effect before the check.
        shadowOf(Looper.getMainLooper()).idle();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        assertFalse(shadowOf(imm).isSoftInputVisible());
    }
}
