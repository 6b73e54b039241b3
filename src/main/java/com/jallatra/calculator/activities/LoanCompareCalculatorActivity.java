/*
 * Compares two loans side by side: each has amount, rate and tenure inputs feeding its own
 * LoanCalculator, and one shared years/months toggle sets the tenure unit for both. The input
 * section is inflated after a short delay, so every view and both calculators exist only after
 * onDelayComplete, and all listeners are attached there too. A calculate tap validates loan one,
 * then loan two, and only when both pass does it fill the outputs, size the interest bars, and
 * expand and scroll to the results. Any input edit, tenure toggle or reset collapses the results
 * through hideResults, tracked by the calculated flag, while each details button validates a
 * single loan and opens the EMI details screen for it.
 */
package com.jallatra.calculator.activities;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import base.util.Utils;

import calc.activity.DelayedActivity;

import app.finance.CurrencyFormat;
import app.finance.loan.LoanCalculator;

import com.jallatra.calculator.R;

import java.math.BigDecimal;

public class LoanCompareCalculatorActivity extends DelayedActivity implements View.OnClickListener, TextWatcher {
    public EditText loanAmountInput;
    public EditText interestRateInput;
    public EditText loanTenureInput;
    public TextView principalOutput;
    public TextView principalPercent;
    public TextView interestOutput;
    public TextView interestPercent;
    public TextView totalOutput;
    public TextView emiOutput;

    public EditText loanAmountInput2;
    public EditText interestRateInput2;
    public EditText loanTenureInput2;
    public TextView principalOutput2;
    public TextView principalPercent2;
    public TextView interestOutput2;
    public TextView interestPercent2;
    public TextView totalOutput2;
    public TextView emiOutput2;

    public TextView tenureSelector;
    public View principalChart;
    public View principalChart2;
    public View interestChart2;
    public View interestChart;
    /**
     * Both calculators are created in onDelayComplete; the share buttons pass them to
     * LoanCalculator.describe as they stand, without re-reading the input fields.
     */
    public LoanCalculator loanCalculator;
    public LoanCalculator loanCalculator2;

    public View outputContainer;
    public ScrollView scrollView;
    /**
     * Holds the most recent collapse animation from reset or hideResults, so a later calculate can
     * cancel it before expanding.
     */
    public ValueAnimator animator;

    /**
     * True only between a successful calculate and the next input edit, tenure toggle or reset;
     * hideResults checks it so repeated edits don't restart the collapse.
     */
    public boolean calculated = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loan_compare_calculator_activity);
        bindProgressLayout(R.id.progress_dock);
        // Views of the loan section are looked up only in onDelayComplete, after this delayed
        // inflation into the main scroll view; until then every view field is null.
        runDelayed(R.layout.loan_compare_calculator_section, R.id.main_scroll_view, 50);
    }

    @Override
    public void onDelayComplete() {
        // The calculators must exist before setTenureMode below, which writes tenureType on both.
        loanCalculator = new LoanCalculator();
        loanCalculator2 = new LoanCalculator();

        scrollView = (ScrollView) findViewById(R.id.main_scroll_view);
        outputContainer = findViewById(R.id.output_container);
        tenureSelector = (TextView) findViewById(R.id.tenure_selector);

        tenureSelector.setOnClickListener(this);
        findViewById(R.id.button_calculate).setOnClickListener(this);
        findViewById(R.id.button_reset).setOnClickListener(this);
        findViewById(R.id.button_share).setOnClickListener(this);
        findViewById(R.id.button_details).setOnClickListener(this);
        findViewById(R.id.button_share_2).setOnClickListener(this);
        findViewById(R.id.button_details_2).setOnClickListener(this);

        loanAmountInput = (EditText) findViewById(R.id.input_loan_amount);
        interestRateInput = (EditText) findViewById(R.id.input_interest_rate);
        loanTenureInput = (EditText) findViewById(R.id.input_loan_tenure);

        loanAmountInput2 = (EditText) findViewById(R.id.input_loan_amount_2);
        interestRateInput2 = (EditText) findViewById(R.id.input_interest_rate_2);
        loanTenureInput2 = (EditText) findViewById(R.id.input_loan_tenure_2);

        loanAmountInput.addTextChangedListener(this);
        interestRateInput.addTextChangedListener(this);
        loanTenureInput.addTextChangedListener(this);

        loanAmountInput2.addTextChangedListener(this);
        interestRateInput2.addTextChangedListener(this);
        loanTenureInput2.addTextChangedListener(this);
        // Needs both calculators and tenureSelector already set; starts both loans in years with
        // "Years" highlighted.
        setTenureMode(1);

        principalOutput = (TextView) findViewById(R.id.output_principal_amount);
        interestOutput = (TextView) findViewById(R.id.output_interest_amount);
        totalOutput = (TextView) findViewById(R.id.output_total_amount);
        emiOutput = (TextView) findViewById(R.id.output_emi_amount);

        principalOutput2 = (TextView) findViewById(R.id.output_principal_amount_2);
        interestOutput2 = (TextView) findViewById(R.id.output_interest_amount_2);
        totalOutput2 = (TextView) findViewById(R.id.output_total_amount_2);
        emiOutput2 = (TextView) findViewById(R.id.output_emi_amount_2);

        principalChart = findViewById(R.id.chart_principal_amount);
        interestChart = findViewById(R.id.chart_interest_amount);
        principalPercent = (TextView) findViewById(R.id.percent_principal_amount);
        interestPercent = (TextView) findViewById(R.id.percent_interest_amount);

        principalChart2 = findViewById(R.id.chart_principal_amount_2);
        interestChart2 = findViewById(R.id.chart_interest_amount_2);
        principalPercent2 = (TextView) findViewById(R.id.percent_principal_amount_2);
        interestPercent2 = (TextView) findViewById(R.id.percent_interest_amount_2);

        loanAmountInput.requestFocus();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Runs for every returned result, whatever its request code.
        resetProgress();

        // Request code 1 is the one both details buttons use. Inputs are cleared only when the
        // returned data carries SHOULD_RESET set to true, and once the delayed section is in; a
        // section inflated later starts empty.
        if (requestCode == 1 && resultCode == RESULT_OK && null != data && data.getBooleanExtra("SHOULD_RESET", false) && loanAmountInput != null) {
            reset();
            Utils.showSoftInput(this);
        }
    }

    // Tenure mode 1 means years, 2 means months
    public final void setTenureMode(int tenureType) {
        // The span ranges match this text: 0 to 5 covers "Years" and 10 to 16 covers "Months", so
        // the active unit is drawn in opaque black.
        final SpannableString tenureToggle = new SpannableString("Years  |  Months");

        // Any value other than 1 selects months, and both calculators always share the same unit.
        if( tenureType == 1 ) {
            loanCalculator.tenureType = 1;
            loanCalculator2.tenureType = 1;
            tenureToggle.setSpan(new ForegroundColorSpan(0xFF000000), 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            loanCalculator.tenureType = 2;
            loanCalculator2.tenureType = 2;
            tenureToggle.setSpan(new ForegroundColorSpan(0xFF000000), 10, 16, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        tenureSelector.setText(tenureToggle);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        String message = null;

        String principalAmount;
        String interestRate;
        String loanTenure;
        Intent emiDetailsIntent;
        String principalAmount2;
        String interestRate2;
        String loanTenure2;

        switch (id) {
            case R.id.button_calculate:
                principalAmount = loanAmountInput.getText().toString();
                interestRate = interestRateInput.getText().toString();
                loanTenure = loanTenureInput.getText().toString();

                // Loan one is checked first. setInputs rejects values it cannot use, then a rate
                // above 100 and more than 1200 installments are refused; the 1200-installment cap
                // is the 100 years of the message counted in months.
                if( !loanCalculator.setInputs(principalAmount, interestRate, loanTenure ) ) {
                    message = "Enter proper values";
                } else if(loanCalculator.getRate().doubleValue() > 100) {
                    message = "Max 100% interest allowed";
                } else if( loanCalculator.getInstallments().longValue() > 1200 ) {
                    message = "Max 100 years allowed";
                } else {
                    // Loan two is read and validated only after loan one passes, so the toast
                    // names the first failing loan's problem.
                    principalAmount2 = loanAmountInput2.getText().toString();
                    interestRate2 = interestRateInput2.getText().toString();
                    loanTenure2 = loanTenureInput2.getText().toString();

                    if( !loanCalculator2.setInputs(principalAmount2, interestRate2, loanTenure2 ) ) {
                        message = "Enter proper values";
                    } else if(loanCalculator2.getRate().doubleValue() > 100) {
                        message = "Max 100% interest allowed";
                    } else if( loanCalculator2.getInstallments().longValue() > 1200 ) {
                        message = "Max 100 years allowed";
                    } else {
                        // Results are written only when both loans are valid, so the two panels
                        // come from the same tap.
                        calculated = true;

                        Utils.hideSoftInput(view.getContext(), view);

                        principalOutput.setText(CurrencyFormat.toSpannableAmount(loanCalculator.principal));
                        interestOutput.setText(CurrencyFormat.toSpannableAmount(loanCalculator.getTotalInterest()));
                        totalOutput.setText(CurrencyFormat.toSpannableAmount(loanCalculator.getTotalPayable()));
                        emiOutput.setText(CurrencyFormat.toSpannableAmount(loanCalculator.getEmi()));

                        principalOutput2.setText(CurrencyFormat.toSpannableAmount(loanCalculator2.principal));
                        interestOutput2.setText(CurrencyFormat.toSpannableAmount(loanCalculator2.getTotalInterest()));
                        totalOutput2.setText(CurrencyFormat.toSpannableAmount(loanCalculator2.getTotalPayable()));
                        emiOutput2.setText(CurrencyFormat.toSpannableAmount(loanCalculator2.getEmi()));

                        BigDecimal percentage = Utils.percentOf(loanCalculator.getTotalInterest(), loanCalculator.getTotalPayable());
                        // The principal bar's width stands for 100% and the interest bar gets its
                        // share. intValue drops the fraction, so for example 16.67 on a 300-pixel
                        // bar gives 300 * 16 / 100 = 48 pixels. Multiplying before dividing keeps
                        // integer division from zeroing small shares.
                        Utils.setWidth(interestChart, principalChart.getWidth() * percentage.intValue() / 100);
                        interestPercent.setText(CurrencyFormat.toSpannableAmount(percentage).toString() + "%");
                        principalPercent.setText(CurrencyFormat.toSpannableAmount(Utils.percentOf(loanCalculator.principal, loanCalculator.getTotalPayable())).toString() + "%");

                        percentage = Utils.percentOf(loanCalculator2.getTotalInterest(), loanCalculator2.getTotalPayable());
                        Utils.setWidth(interestChart2, principalChart2.getWidth() * percentage.intValue() / 100);
                        interestPercent2.setText(CurrencyFormat.toSpannableAmount(percentage).toString() + "%");
                        principalPercent2.setText(CurrencyFormat.toSpannableAmount(Utils.percentOf(loanCalculator2.principal, loanCalculator2.getTotalPayable())).toString() + "%");

                        // A collapse started by hideResults or reset may still be running;
                        // cancelling it first keeps it from pulling the height back toward 0 after
                        // WRAP_CONTENT is set below.
                        if (null != animator && animator.isRunning()) {
                            animator.cancel();
                        }

                        // Restoring WRAP_CONTENT undoes the zero height left by a collapse, so the
                        // panel can show all its rows.
                        ViewGroup.LayoutParams outputContainerParams = outputContainer.getLayoutParams();
                        outputContainerParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        outputContainer.setLayoutParams(outputContainerParams);

                        // Scale and scroll both take 500 ms; focus moves to the results only once
                        // the scale animation ends.
                        outputContainer.animate().scaleY(1.0f).setDuration(500).withEndAction(() -> outputContainer.requestFocus());
                        // Scrolls so the top of the results panel reaches the top of the visible
                        // area.
                        ObjectAnimator scrollViewScrollY = ObjectAnimator.ofInt(scrollView, "scrollY", outputContainer.getTop()).setDuration(500);
                        scrollViewScrollY.start();
                    }
                }

                break;

            case R.id.button_details:
                principalAmount = loanAmountInput.getText().toString();
                interestRate = interestRateInput.getText().toString();
                loanTenure = loanTenureInput.getText().toString();

                if( !loanCalculator.setInputs(principalAmount, interestRate, loanTenure ) ) {
                    message = "Enter proper values";
                } else if(loanCalculator.getRate().doubleValue() > 100) {
                    message = "Max 100% interest allowed";
                } else if( loanCalculator.getInstallments().longValue() > 1200 ) {
                    message = "Max 100 years allowed";
                } else {
                    // Details sends the raw input strings, not parsed values, with this
                    // calculator's tenure unit; request code 1 is what onActivityResult checks for
                    // a reset.
                    emiDetailsIntent = new Intent(this, EMIDetailsActivity.class);

                    Bundle detailsBundle = new Bundle();
                    detailsBundle.putString("principal_amt", principalAmount);
                    detailsBundle.putString("interest_rate", interestRate);
                    detailsBundle.putString("loan_tenure", loanTenure);
                    detailsBundle.putInt("loan_tenure_mode", loanCalculator.tenureType);

                    emiDetailsIntent.putExtras(detailsBundle);
                    startActivityForResult(emiDetailsIntent, 1);
                    // Returns so no toast is shown for a valid details tap.
                    return;
                }

                break;

            // Same flow as button_details, but for loan two's fields and calculator.
            case R.id.button_details_2:
                principalAmount2 = loanAmountInput2.getText().toString();
                interestRate2 = interestRateInput2.getText().toString();
                loanTenure2 = loanTenureInput2.getText().toString();

                if( !loanCalculator2.setInputs(principalAmount2, interestRate2, loanTenure2 ) ) {
                    message = "Enter proper values";
                } else if(loanCalculator2.getRate().doubleValue() > 100) {
                    message = "Max 100% interest allowed";
                } else if( loanCalculator2.getInstallments().longValue() > 1200 ) {
                    message = "Max 100 years allowed";
                } else {
                    emiDetailsIntent = new Intent(this, EMIDetailsActivity.class);

                    Bundle detailsBundle = new Bundle();
                    detailsBundle.putString("principal_amt", principalAmount2);
                    detailsBundle.putString("interest_rate", interestRate2);
                    detailsBundle.putString("loan_tenure", loanTenure2);
                    detailsBundle.putInt("loan_tenure_mode", loanCalculator2.tenureType);

                    emiDetailsIntent.putExtras(detailsBundle);
                    startActivityForResult(emiDetailsIntent, 1);
                    return;
                }

                break;

            case R.id.button_share:
                // Sharing validates nothing and reads no fields; it describes the calculator as
                // the last calculate or details tap left it.
                shareLoanInfo(loanCalculator);
                break;

            case R.id.button_share_2:
                shareLoanInfo(loanCalculator2);
                break;

            case R.id.button_reset:
                reset();
                Utils.showSoftInput(this);
                break;

            case R.id.tenure_selector:
                // Flips both calculators using loan one's unit, then collapses results computed
                // under the old unit.
                setTenureMode(loanCalculator.tenureType == 1 ? 2 : 1);
                hideResults();
                break;
        }

        // Only validation failures set a message; successful and other branches leave it null.
        if( null != message ) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }

    public final void shareLoanInfo(LoanCalculator loanCalculator) {
        // The subject and text go in a plain-text ACTION_SEND wrapped in a chooser, so the user
        // picks the target app each time.
        String shareMessage = LoanCalculator.describe(loanCalculator);

        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Loan Info");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);

        startActivity(Intent.createChooser(sharingIntent, "Share Using"));
    }

    public void reset() {
        // Each setText fires afterTextChanged, which collapses the results if they were shown; the
        // collapse, scroll-to-top and flag reset below then run regardless.
        loanAmountInput.setText("");
        interestRateInput.setText("");
        loanTenureInput.setText("");
        loanAmountInput2.setText("");
        interestRateInput2.setText("");
        loanTenureInput2.setText("");
        outputContainer.animate().scaleY(0.0f).setDuration(500);
        scrollView.smoothScrollTo(0, 0);
        // Keeps the returned animator so a following calculate can cancel it.
        animator = Utils.animateHeight(outputContainer, 0, 500);
        loanAmountInput.requestFocus();

        calculated = false;
    }

    public final void hideResults() {
        // Skips the animation when nothing is shown, since every keystroke in any of the six
        // inputs lands here.
        if (calculated) {
            calculated = false;
            outputContainer.animate().scaleY(0.0f).setDuration(500);
            animator = Utils.animateHeight(outputContainer, 0, 500);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Any edit to either loan's inputs hides stale results rather than recomputing them.
        hideResults();
    }
}
