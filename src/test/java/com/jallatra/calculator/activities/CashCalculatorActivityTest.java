/*
 * Exercises the note-counting screen through its on-screen keypad and the activity's
 * package-visible fields. Each press clicks the given views, then advances the main looper by a
 * second so that delayed work finishes. The tests cover entering counts row by row, the totals,
 * the amount in words and the note count. They also cover copy and share text, clearing, focus
 * moves from touch and the up and down keys, closing the keypad, leaving on back, and the
 * custom-denomination row.
 */
package com.jallatra.calculator.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.jallatra.calculator.R;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CashCalculatorActivityTest {
    private CashCalculatorActivity a;

    @Before
    public void setUp() {
        a = Robolectric.buildActivity(CashCalculatorActivity.class).setup().get();
        // An empty press only advances the looper, so startup work posted to it finishes before
        // the first assertion, including the keypad reaching its full height.
        press();
    }

    private void press(int... ids) {
        for (int id : ids) a.findViewById(id).performClick();
        // idleFor moves the looper clock forward one second, which also runs delayed messages.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    // Row totals and the note count share CurrencyFormat.format, which other screens set to 2 decimals.
    private String t(int id) {
        return ((TextView) a.findViewById(id)).getText().toString().replace(".00", "");
    }

    @Test
    public void countsNotesThenCopiesSharesAndResets() {
        assertEquals(a.getResources().getDimensionPixelSize(R.dimen.cash_calculator_soft_input_height), a.softInputView.getHeight());
        int d = R.id.button_down;
        // Focus starts on the first row. The first down and 3 fill row 2; five more downs reach
        // row 7, where 4, then 00, then two BS leave 4.
        press(d, R.id.button_3, d, d, d, d, d, R.id.button_4, R.id.button_00, R.id.button_back, R.id.button_back);
        assertEquals("3", a.counterInput2.getText().toString());
        assertEquals("4", a.counterInput7.getText().toString());
        // Row 2 is 500 × 3 and row 7 is 10 × 4, which gives 1,540 in total from 7 notes.
        assertEquals("1,500", t(R.id.counter_total_2));
        assertEquals("40", t(R.id.counter_total_7));
        assertEquals("₹1,540.00", a.totalMoney.getText().toString());
        assertEquals("₹1,540.00", a.totalMoneyPanel.getText().toString());
        assertEquals("One Thousand, Five Hundred and Forty Rupees", t(R.id.total_money_in_words));
        assertEquals("7", t(R.id.total_note_counts));
        // Up moves focus back one row, from row 7 to row 6.
        press(R.id.button_up);
        assertTrue(a.counterInput6.isFocused());

        // The text lists each filled row, then the total, the words and the note count, separated
        // by blank lines. Row totals and the note count are read from the views because their
        // decimals come from the shared format.
        String lines = "500 x 3 = " + a.counterTotal2.getText() + "\n10 x 4 = " + a.counterTotal7.getText()
                + "\n\nTotal = ₹1,540.00\n\nOne Thousand, Five Hundred and Forty Rupees\n\nTotal Notes = "
                + a.totalNoteCount.getText();
        press(R.id.button_copy);
        assertEquals(lines, ((ClipboardManager) a.getSystemService(ClipboardManager.class))
                .getPrimaryClip().getItemAt(0).getText().toString());
        press(R.id.button_share);
        Intent chooser = shadowOf(a).getNextStartedActivity();
        // Sharing goes through a chooser whose wrapped intent carries the same text as the
        // clipboard.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(lines, chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));

        press(R.id.button_clear_all);
        assertEquals("", a.counterInput2.getText().toString() + a.counterInput7.getText() + a.counterTotal2.getText());
        assertEquals("₹0.00", a.totalMoney.getText().toString());
        assertEquals("", t(R.id.total_money_in_words));
        assertEquals("0", t(R.id.total_note_counts));
        // Clear all empties every count and row total, zeroes the totals and returns focus to the
        // first row.
        assertTrue(a.counterInput1.isFocused());
    }

    @Test
    public void aTappedRowTakesTheKeypadAndDownMovesOn() {
        // Done closes the keypad; tapping row 4 then reopens it at full height with entry moved
        // there.
        press(R.id.button_done);
        long t = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP})
            a.counterInput4.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 1, 1, 0));
        press(R.id.button_1, R.id.button_down, R.id.button_6);
        assertEquals("1", a.counterInput4.getText().toString());
        assertEquals("6", a.counterInput5.getText().toString());
        assertEquals(a.getResources().getDimensionPixelSize(R.dimen.cash_calculator_soft_input_height), a.softInputView.getHeight());
    }

    @Test
    public void doneClosesKeypadAndBackLeaves() {
        // With the keypad open, back closes the keypad and the activity keeps running; back
        // finishes the activity only after the keypad has been shut.
        a.onBackPressed();
        press();
        assertEquals(0, a.softInputView.getHeight());
        assertFalse(a.isFinishing());
        a.counterInput1.requestFocus();
        press(R.id.button_done);
        // Done also takes focus away from the row.
        assertEquals(0, a.softInputView.getHeight());
        assertFalse(a.counterInput1.isFocused());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void emptyAndCustomRows() {
        int d = R.id.button_down;
        // Eleven downs reach row 11, whose denomination starts at 0, so 2 notes add nothing to the
        // total but 2 to the note count.
        press(d, d, d, d, d, d, d, d, d, d, d, R.id.button_2);
        assertEquals("0", t(R.id.counter_total_11));
        assertEquals("2", t(R.id.total_note_counts));
        assertEquals("₹0.00", a.totalMoney.getText().toString());
        assertTrue(a.buildShareText().startsWith("0 x 2 = " + a.counterTotal11.getText() + "\n\nTotal = ₹0.00"));
        // Up moves focus to that row's denomination field, where 25 makes the row 25 × 2 = 50.
        press(R.id.button_up, R.id.button_2, R.id.button_5);
        assertEquals("50", t(R.id.counter_total_11));
        assertEquals("₹50.00", a.totalMoney.getText().toString());
        assertEquals("Fifty Rupees", t(R.id.total_money_in_words));
        assertTrue(a.buildShareText().startsWith("25 x 2 = " + a.counterTotal11.getText() + "\n\nTotal = ₹50.00"));
        // Rows with no count show no total at all, rather than 0.
        assertEquals("", t(R.id.counter_total_1) + t(R.id.counter_total_10));
        // A fractional denomination set directly still flows into the copied text: 0.5 × 2 gives
        // ₹1.00.
        a.denominationView.setText("0.5");
        press(R.id.button_copy);
        assertTrue(((ClipboardManager) a.getSystemService(ClipboardManager.class)).getPrimaryClip().getItemAt(0).getText()
                .toString().startsWith("0.5 x 2 = " + a.counterTotal11.getText() + "\n\nTotal = ₹1.00"));
    }
}
