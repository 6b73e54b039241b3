/*
 * Exercises the two-loan comparison screen: both loans are typed together, one Calculate fills two
 * result sets, and each loan has its own share and details button. IN fixes the field order, loan
 * 1's amount, rate and tenure followed by loan 2's. Because press fills only as many fields as
 * values given, short argument lists leave loan 2's fields untouched. Loan 1 repeats the EMI
 * screen's reference figures, and loan 2 is 200,000 at 12% over two years.
 */
package com.jallatra.calculator.activities;

import static org.junit.Assert.*;
import static com.jallatra.calculator.R.id.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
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
public class LoanCompareCalculatorActivityTest {
    final LoanCompareCalculatorActivity a = Robolectric.buildActivity(LoanCompareCalculatorActivity.class).setup().get();
    /**
     * Helpers index both this array and the typed values by the same position.
     */
    static final int[] IN = {input_loan_amount, input_interest_rate, input_loan_tenure,
            input_loan_amount_2, input_interest_rate_2, input_loan_tenure_2};
    /**
     * Loan 1 matches the single EMI test; loan 2 doubles the amount and the term at a higher rate.
     */
    static final String[] BOTH = {"100000", "10", "1", "200000", "12", "2"};

    // Types loan 1 then loan 2 (the section comes 50 ms after start), presses, returns the toast.
    String press(int id, String... in) {
        // The input section is inflated 50 ms after start; typing before that would find no
        // fields.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        for (int i = 0; i < in.length; i++) ((TextView) a.findViewById(IN[i])).setText(in[i]);
        // Reset so that a null return means this click showed no toast.
        ShadowToast.reset();
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return ShadowToast.getTextOfLatestToast();
    }

    String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Concatenating all six fields lets one equality prove that every input is empty.
     */
    String inputs() {
        String s = "";
        for (int id : IN) s += text(id);
        return s;
    }

    /**
     * Reads the message text nested in the chooser that the share click starts.
     */
    String shared(int button) {
        press(button);
        return shadowOf(a).getNextStartedActivity().<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
    }

    /**
     * Checks that the intent targets the schedule screen, then reduces it to amount, rate and
     * tenure for a one-line comparison.
     */
    static String loan(Intent details) {
        assertEquals(EMIDetailsActivity.class.getName(), details.getComponent().getClassName());
        return details.getStringExtra("principal_amt") + " " + details.getStringExtra("interest_rate") + " " + details.getStringExtra("loan_tenure");
    }

    @Test
    public void comparesTwoLoansSharesAndDetailsEach() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        // Both share buttons sit inside the results container, so they stay hidden while it is
        // collapsed.
        for (int share : new int[] {button_share, button_share_2})
            assertSame(a.findViewById(output_container), a.findViewById(share).getParent());
        assertEquals(0, a.findViewById(output_container).getHeight());
        assertNull(press(button_calculate, BOTH));
        assertEquals("8,791.59", text(output_emi_amount));
        assertEquals("5,499.06", text(output_interest_amount));
        assertEquals("105,499.06", text(output_total_amount));
        assertEquals("5.21%", text(percent_interest_amount));
        assertEquals("94.79%", text(percent_principal_amount));
        // 200,000 at 1% a month over 24 months gives 9,414.69; the interest of 25,952.67 is 11.49%
        // of the 225,952.67 total.
        assertEquals("9,414.69", text(output_emi_amount_2));
        assertEquals("25,952.67", text(output_interest_amount_2));
        assertEquals("225,952.67", text(output_total_amount_2));
        assertEquals("11.49%", text(percent_interest_amount_2));
        assertEquals(1f, a.findViewById(output_container).getScaleY(), 0);

        // Loan 1's share text comes from the same describe call as the single EMI screen's.
        assertEquals(LoanCalculator.describe(a.loanCalculator), shared(button_share));
        // Loan 2's share reports its 24 monthly instalments.
        assertTrue(shared(button_share_2).startsWith("EMI Amount = 9,414.69\nNumber of Installments = 24"));

        press(button_details);
        // Each details button sends only its own loan's values.
        assertEquals("100000 10 1", loan(shadowOf(a).getNextStartedActivity()));
        press(button_details_2);
        assertEquals("200000 12 2", loan(shadowOf(a).getNextStartedActivity()));
    }

    @Test
    public void wrongInputOnEitherLoanGivesItsMessage() {
        // An empty field in either loan is rejected with the generic message.
        assertEquals("Enter proper values", press(button_calculate, "", "10", "1", "200000", "12", "2"));
        assertEquals("Enter proper values", press(button_calculate, "100000", "10", "1", "200000", "12", ""));
        assertEquals("Max 100% interest allowed", press(button_calculate, "100000", "10", "1", "200000", "101", "2"));
        assertEquals("Max 100 years allowed", press(button_calculate, "100000", "10", "1", "200000", "12", "101"));
        // Rejected calculations leave the results empty.
        assertEquals("", text(output_emi_amount));
        // Only loan 1 is retyped here; loan 2 keeps the values from the previous press.
        assertEquals("Max 100% interest allowed", press(button_details, "100000", "101", "1"));
        assertEquals("Max 100 years allowed", press(button_details_2, "100000", "10", "1", "200000", "12", "101"));
        // A zero amount on loan 2 is rejected as improper, like an empty one.
        assertEquals("Enter proper values", press(button_details_2, "100000", "10", "1", "0", "12", "2"));
        // No rejected details click may start the schedule screen.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void tenureToggleSwitchesBothLoansToMonthsAndHidesResults() {
        press(button_calculate, BOTH);
        press(tenure_selector);
        // One toggle changes the tenure unit of both calculators.
        assertEquals(2, a.loanCalculator.tenureType);
        assertEquals(2, a.loanCalculator2.tenureType);
        assertEquals(0f, a.findViewById(output_container).getScaleY(), 0);
        // 12 and 24 months reproduce the year-based EMIs of both loans.
        assertNull(press(button_calculate, "100000", "10", "12", "200000", "12", "24"));
        assertEquals("8,791.59", text(output_emi_amount));
        assertEquals("9,414.69", text(output_emi_amount_2));
        press(button_details_2, "100000", "10", "12", "200000", "12", "24");
        // Loan 2's details intent also carries month mode.
        assertEquals(2, shadowOf(a).getNextStartedActivity().getIntExtra("loan_tenure_mode", 0));
        press(tenure_selector);
        // Toggling back returns loan 2 to years as well.
        assertEquals(1, a.loanCalculator2.tenureType);
    }

    @Test
    public void resetAndDetailsResetClearBothLoans() {
        press(button_calculate, BOTH);
        press(button_reset);
        assertEquals("", inputs());
        assertEquals(0f, a.findViewById(output_container).getScaleY(), 0);

        press(button_details_2, BOTH);
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        EMIDetailsActivity details = Robolectric.buildActivity(EMIDetailsActivity.class, started.intent).setup().get();
        // The schedule's reset finishes it with a result, which must clear both loans' inputs
        // here.
        details.findViewById(button_reset).performClick();
        shadowOf(a).receiveResult(started.intent, shadowOf(details).getResultCode(), shadowOf(details).getResultIntent());
        assertEquals("", inputs());

        // a screen rebuilt while details was open gets the result before its section is in
        LoanCompareCalculatorActivity rebuilt = Robolectric.buildActivity(LoanCompareCalculatorActivity.class).create().start().get();
        // The result arrives before inflation; once the 50 ms pass, the rebuilt screen's inputs
        // must read empty.
        rebuilt.onActivityResult(1, shadowOf(details).getResultCode(), shadowOf(details).getResultIntent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertEquals("", ((TextView) rebuilt.findViewById(input_loan_amount)).getText().toString());
    }
}
