/*
 * Drives the number-to-words screen through its on-screen keypad. Tests check the formatted Indian
 * and international amounts, their words, and what the copy and share buttons put out. Every press
 * runs its clicks and then idles the main looper for one second, so text updates and keypad
 * animations settle. setUp uses an empty press just to let the screen settle after start.
 */
package com.jallatra.calculator.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.jallatra.calculator.R;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NumberToWordsConverterActivityTest {
    private NumberToWordsConverterActivity a;

    @Before
    public void setUp() {
        a = Robolectric.buildActivity(NumberToWordsConverterActivity.class).setup().get();
        press();
    }

    private void press(int... ids) {
        for (int id : ids) a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private String clip() {
        // Copy replaces the primary clip, so its first item holds the latest copy.
        return a.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString();
    }

    private String shared() {
        return shadowOf(a).getNextStartedActivity().<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void typesNumberShowsWordsCopiesSharesAndClears() {
        press(R.id.button_dot);
        // A lone decimal point still formats as zero in both currencies, with no words.
        assertEquals("₹0.00", a.indianNumberOutput.getText().toString());
        assertEquals("$0.00", a.internationalNumberOutput.getText().toString());
        assertEquals("", a.indianWordOutput.getText().toString() + a.internationalWordOutput.getText());
        press(R.id.button_back, R.id.button_1, R.id.button_2, R.id.button_3, R.id.button_4, R.id.button_5,
                R.id.button_6, R.id.button_7, R.id.button_dot, R.id.button_5);
        // The back key removed whatever the dot press typed, so the digits, a new dot and 5 give
        // exactly this value.
        assertEquals("1234567.5", a.numberInput.getText().toString());
        // The JVM's en-IN format has no lakh grouping; an Android device shows ₹12,34,567.50.
        String indian = "₹1,234,567.50\nTwelve Lakh, Thirty Four Thousand, Five Hundred and Sixty Seven Rupees and Fifty Paise";
        String international = "$1,234,567.50\nOne Million, Two Hundred and Thirty Four Thousand, Five Hundred and Sixty Seven Dollars and Fifty Cents";
        // Copied text is the formatted amount and its words on two lines.
        press(R.id.button_indian_copy);
        assertEquals(indian, clip());
        press(R.id.button_international_copy);
        assertEquals(international, clip());
        press(R.id.button_indian_share);
        assertEquals(indian, shared());
        press(R.id.button_international_share);
        // Sharing sends exactly the same text as copying.
        assertEquals(international, shared());

        press(R.id.button_clear_all, R.id.button_00, R.id.button_9);
        // Leading zeros stay in the input but not in the words: 009 reads as Nine Dollars.
        assertEquals("009", a.numberInput.getText().toString());
        assertEquals("Nine Dollars", a.internationalWordOutput.getText().toString());
        press(R.id.button_reset);
        assertEquals("", a.numberInput.getText().toString() + a.indianWordOutput.getText());
        // Reset empties the input and the words and formats the amount back to zero.
        assertEquals("₹0.00", a.indianNumberOutput.getText().toString());
    }

    @Test
    public void doneEditAndBackClosesKeypadFirst() {
        // The open keypad's height comes from a dimension resource shared with the cash
        // calculator.
        int open = a.getResources().getDimensionPixelSize(R.dimen.cash_calculator_soft_input_height);
        assertEquals(open, a.softInput.getHeight());
        press(R.id.button_done);
        assertEquals(0, a.softInput.getHeight());
        assertEquals(View.VISIBLE, a.editButton.getVisibility());
        // Done also takes focus off the input.
        assertFalse(a.numberInput.isFocused());
        press(R.id.button_edit, R.id.button_4);
        assertEquals(open, a.softInput.getHeight());
        assertEquals(View.GONE, a.editButton.getVisibility());
        // Edit reopens the keypad, and keys type into the input again.
        assertEquals("4", a.numberInput.getText().toString());
        a.onBackPressed();
        // An empty press only idles, so the closing animation can end.
        press();
        assertEquals(0, a.softInput.getHeight());
        // The first back closes the keypad instead of leaving the screen.
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }
}
