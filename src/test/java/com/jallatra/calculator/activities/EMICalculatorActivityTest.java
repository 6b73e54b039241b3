/*
 * Drives the EMI calculator screen through Robolectric: each test types into the three loan
 * fields, clicks a button, then checks the toast, the formatted results, the share chooser or the
 * started details screen. The press helper idles the main looper before typing and for one second
 * after clicking. That way the delayed input section exists and the result animations have
 * finished before any view is read. The figures for 100,000 at 10% over one year are the reference
 * values across the tests.
 */
package com.jallatra.calculator.activities;

import static org.junit.Assert.*;
import static com.jallatra.calculator.R.id.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.widget.TextView;

import app.finance.loan.LoanCalculator;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EMICalculatorActivityTest {
    /**
     * JUnit makes a new instance for each test method, so every test gets a freshly set-up screen,
     * and every helper reads its views from it.
     */
    final EMICalculatorActivity a = Robolectric.buildActivity(EMICalculatorActivity.class).setup().get();

    // Types the inputs given (the section is inflated 50 ms after start), presses the button, lets
    // the animations end and returns the toast shown, if any.
    String press(int id, String... in) {
        // Without this wait the input fields are not inflated yet, and findViewById would find
        // nothing to type into.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        int[] ids = {input_loan_amount, input_interest_rate, input_loan_tenure};
        // Only as many fields are filled as values are given, in amount, rate, tenure order;
        // press(id) alone leaves all three as they are.
        for (int i = 0; i < in.length; i++) ((TextView) a.findViewById(ids[i])).setText(in[i]);
        // Clearing first means a null return shows that this click raised no toast, rather than
        // reporting a toast from an earlier click.
        ShadowToast.reset();
        a.findViewById(id).performClick();
        // One second covers the show and hide animations, so scale and size checks see final
        // values.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return ShadowToast.getTextOfLatestToast();
    }

    String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void calculateShowsResultsAndShareDescribesTheLoan() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        // Share lies with the results it shares, which stay 0 px high until Calculate.
        assertSame(a.findViewById(output_container), a.findViewById(button_share).getParent());
        assertEquals(0, a.findViewById(output_container).getHeight());
        assertNull(press(button_calculate, "100000", "10", "1"));
        // Worked figures: 10% a year is 0.8333% a month over 12 months, giving 8,791.59. Since 12
        // × 8,791.59 = 105,499.08 differs from the 105,499.06 total, totals are not rebuilt from
        // the displayed instalment.
        assertEquals("8,791.59", text(output_emi_amount));
        assertTrue(text(output_principal_amount).startsWith("100,000"));
        assertEquals("5,499.06", text(output_interest_amount));
        assertEquals("105,499.06", text(output_total_amount));
        // 5,499.06 / 105,499.06 ≈ 0.0521, so interest is 5.21% of the total and principal the
        // remaining 94.79%.
        assertEquals("5.21%", text(percent_interest_amount));
        assertEquals("94.79%", text(percent_principal_amount));
        assertEquals(1f, a.findViewById(output_container).getScaleY(), 0);
        assertTrue(a.principalChart.getWidth() > 0);
        // The interest bar is expected at 5% of the principal bar's pixel width in integer
        // arithmetic, i.e. the 5.21% share taken as a whole 5.
        assertEquals(5 * a.principalChart.getWidth() / 100, a.interestChart.getLayoutParams().width);

        press(button_share);
        // Share starts a chooser; the actual message is the EXTRA_INTENT nested inside it.
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String shared = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
        // The screen's shared text must equal LoanCalculator.describe for its own calculator, so
        // the screen and the library produce the same wording.
        assertEquals(LoanCalculator.describe(a.loanCalculator), shared);
        assertTrue(shared, shared.startsWith("EMI Amount = 8,791.59\nNumber of Installments = 12"));
    }

    @Test
    public void wrongInputOverHundredPercentOrYearsGivesItsMessage() {
        for (int button : new int[] {button_calculate, button_details}) {
            // An empty amount and a zero rate both get the generic message; only an out-of-range
            // rate or tenure has its own text.
            assertEquals("Enter proper values", press(button, "", "10", "1"));
            assertEquals("Enter proper values", press(button, "100000", "0", "1"));
            assertEquals("Max 100% interest allowed", press(button, "100000", "101", "1"));
            assertEquals("Max 100 years allowed", press(button, "100000", "10", "101"));
            // None of the rejected clicks may have started the details screen.
            assertNull(shadowOf(a).getNextStartedActivity());
            // 100% and 100 years are accepted upper bounds, not errors.
            assertNull(press(button, "100000", "100", "100"));
        }
        // The started activity comes from the valid details click in the second pass; the
        // Calculate pass started none.
        assertNotNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void tenureToggleSwitchesToMonthsAndHidesResults() {
        press(button_calculate, "100000", "10", "1");
        press(tenure_selector);
        // 2 marks month tenure and 1 marks years, as the toggle back at the end confirms.
        assertEquals(2, a.loanCalculator.tenureType);
        Spanned pill = (Spanned) ((TextView) a.findViewById(tenure_selector)).getText();
        // The pill's first span is checked by its start offset to tell which of its two words is
        // highlighted.
        assertEquals(10, pill.getSpanStart(pill.getSpans(0, 16, Object.class)[0])); // "Months"
        // Switching the unit collapses the earlier results, since they were computed in the other
        // unit.
        assertEquals(0f, a.findViewById(output_container).getScaleY(), 0);

        // 12 months reproduces the one-year EMI of 8,791.59.
        assertNull(press(button_calculate, "100000", "10", "12"));
        assertEquals("8,791.59", text(output_emi_amount));
        // 1,201 months is just over 100 × 12 = 1,200, so the year limit also applies in month
        // mode.
        assertEquals("Max 100 years allowed", press(button_calculate, "100000", "10", "1201"));
        press(button_details, "100000", "10", "12");
        // The details intent carries the tenure unit under loan_tenure_mode, here 2 for months.
        assertEquals(2, shadowOf(a).getNextStartedActivity().getIntExtra("loan_tenure_mode", 0));
        press(tenure_selector);
        assertEquals(1, a.loanCalculator.tenureType);
    }

    @Test
    public void resetAndDetailsResetClearTheInputs() {
        press(button_calculate, "100000", "10", "1");
        press(button_reset);
        // Joining the three fields lets one equality prove that all of them are empty.
        assertEquals("", text(input_loan_amount) + text(input_interest_rate) + text(input_loan_tenure));
        assertEquals(0f, a.findViewById(output_container).getScaleY(), 0);

        press(button_details, "100000", "10", "1");
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        EMIDetailsActivity details = Robolectric.buildActivity(EMIDetailsActivity.class, started.intent).setup().get();
        // 13 items: a header plus one row for each of the 12 monthly instalments.
        assertEquals(13, ((androidx.recyclerview.widget.RecyclerView) details.findViewById(emi_details_recycler_view)).getAdapter().getItemCount());
        details.findViewById(button_reset).performClick();
        assertTrue(details.isFinishing());
        // Hands the details result back as the framework would; it must clear the calculator's
        // inputs.
        shadowOf(a).receiveResult(started.intent, shadowOf(details).getResultCode(), shadowOf(details).getResultIntent());
        assertEquals("", text(input_loan_amount) + text(input_interest_rate) + text(input_loan_tenure));

        // a screen rebuilt while details was open gets the result before its section is in
        EMICalculatorActivity rebuilt = Robolectric.buildActivity(EMICalculatorActivity.class).create().start().get();
        // The screen has only been created and started, so the result arrives before the 50 ms
        // inflation. The call must not fail, and the inputs must read empty once that time passes.
        rebuilt.onActivityResult(1, shadowOf(details).getResultCode(), shadowOf(details).getResultIntent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertEquals("", ((TextView) rebuilt.findViewById(input_loan_amount)).getText().toString());
    }
}
