/*
 * Computes a loan's EMI, total interest and total payable from amount, rate and tenure, and shows
 * the results in an output panel that expands on demand. onCreate shows a base layout with a
 * progress dock and has runDelayed inflate the input section later; onDelayComplete then binds
 * views and creates the LoanCalculator, so every view field is null before it. Calculate and
 * details both validate through loanCalculator.setInputs and reject rates above 100 or more than
 * 1200 installments. Calculate fills and animates the output open, and any later edit collapses
 * it. Details forwards the raw inputs to EMIDetailsActivity, whose result can clear the form.
 */
package com.jallatra.calculator.activities;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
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

public class EMICalculatorActivity extends DelayedActivity
        implements View.OnClickListener, TextWatcher {

    /**
     * Null until onDelayComplete binds them; onActivityResult checks loanAmountInput for that
     * reason.
     */
    public EditText loanAmountInput, interestRateInput, loanTenureInput;
    public TextView principalAmountView,
            interestAmountView,
            totalAmountView,
            emiAmountView,
            principalPercentView,
            interestPercentView;
    public TextView tenureSelector;
    public View outputContainer,
            principalChart,
            interestChart;
    public ScrollView mainScrollView;

    /**
     * Latest height animation on the output panel, kept so that calculate can cancel a running
     * collapse before setting the panel's height to WRAP_CONTENT.
     */
    public ValueAnimator outputAnimator;
    /**
     * True while results are shown; collapseOutput animates only when it is set.
     */
    public boolean outputShown = false;

    public LoanCalculator loanCalculator;

    /**
     * Clearing the fields already triggers collapseOutput through the watcher; the scale and
     * height animations here run regardless of outputShown and replace outputAnimator.
     */
    public void clearInputs() {
        loanAmountInput.setText("");
        interestRateInput.setText("");
        loanTenureInput.setText("");
        outputContainer.animate().scaleY(0).setDuration(500);
        mainScrollView.smoothScrollTo(0, 0);
        outputAnimator = Utils.animateHeight(outputContainer, 0, 500);
        loanAmountInput.requestFocus();
        outputShown = false;
    }

    /**
     * Collapses by animating scaleY and height to 0 together over 500 ms, and does nothing if
     * already collapsed.
     */
    public final void collapseOutput() {
        if (outputShown) {
            outputShown = false;
            outputContainer.animate().scaleY(0).setDuration(500);
            outputAnimator = Utils.animateHeight(outputContainer, 0, 500);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Any edit hides the results, so the shown output always matches the inputs of the last
        // calculate.
        collapseOutput();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onClick(View v) {
        String principal, rate, tenure;
        String message = "";

        switch (v.getId()) {
            case R.id.button_reset:
                clearInputs();
                Utils.showSoftInput(EMICalculatorActivity.this);
                break;
            case R.id.button_share:
                // Shares whatever state loanCalculator holds from the last setInputs call; the
                // fields are not read again here.
                String sharableLoanInfo = LoanCalculator.describe(loanCalculator);

                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Loan Info");
                shareIntent.putExtra(Intent.EXTRA_TEXT, sharableLoanInfo);
                startActivity(Intent.createChooser(shareIntent, "Share Using"));
                break;
            case R.id.tenure_selector:
                // Toggles between tenure types 1 and 2; any other value goes to 1. Results are
                // collapsed because they were computed under the old unit.
                setTenureMode(loanCalculator.tenureType == 1 ? 2 : 1);
                collapseOutput();
                break;
            // Same validation as calculate, but the raw field strings are passed on rather than
            // the parsed values.
            case R.id.button_details:
                principal = loanAmountInput.getText().toString();
                rate = interestRateInput.getText().toString();
                tenure = loanTenureInput.getText().toString();

                if (!loanCalculator.setInputs(principal, rate, tenure)) {
                    message = "Enter proper values";
                } else {
                    // Rates above 100 are rejected, as is an installment count above 100 * 12 =
                    // 1200, which the message describes in years.
                    if (loanCalculator.getRate().doubleValue() > 100) {
                        message = "Max 100% interest allowed";
                    } else if (loanCalculator.getInstallments().longValue() > (100 * 12)){
                        message = "Max 100 years allowed";
                    } else {
                        Intent detailsIntent = new Intent(this, EMIDetailsActivity.class);
                        Bundle data = new Bundle();
                        data.putString("principal_amt", principal);
                        data.putString("interest_rate", rate);
                        data.putString("loan_tenure", tenure);
                        data.putInt("loan_tenure_mode", loanCalculator.tenureType);
                        data.putBoolean("SHOW_PROCESSING", true);

                        detailsIntent.putExtras(data);

                        // Request code 1 is the one onActivityResult checks before clearing
                        // inputs.
                        startActivityForResult(detailsIntent, 1);
                    }
                }
                break;

            case R.id.button_calculate:
                principal = loanAmountInput.getText().toString();
                rate = interestRateInput.getText().toString();
                tenure = loanTenureInput.getText().toString();

                if (!loanCalculator.setInputs(principal, rate, tenure)) {
                    message = "Enter proper values";
                } else {
                    if (loanCalculator.getRate().doubleValue() > 100) {
                        message = "Max 100% interest allowed";
                    } else if (loanCalculator.getInstallments().longValue() > (100 * 12)){
                        message = "Max 100 years allowed";
                    } else {

                        outputShown = true;

                        Utils.hideSoftInput(v.getContext(), v);

                        principalAmountView.setText(CurrencyFormat.toSpannableAmount(loanCalculator.principal));
                        interestAmountView.setText(CurrencyFormat.toSpannableAmount(loanCalculator.getTotalInterest()));
                        totalAmountView.setText(CurrencyFormat.toSpannableAmount(loanCalculator.getTotalPayable()));
                        emiAmountView.setText(CurrencyFormat.toSpannableAmount(loanCalculator.getEmi()));

                        // Interest share of the total payable; for example, 25% of a 400 px
                        // principal bar makes a 100 px interest bar. intValue drops the fraction,
                        // so 25.9% sizes the bar as 25%. A principal bar with no width yet gives
                        // 0.
                        BigDecimal interestPercent = Utils.percentOf(loanCalculator.getTotalInterest(),
                                loanCalculator.getTotalPayable());
                        // interest bar width is its share of the principal bar's width
                        Utils.setWidth(interestChart, interestPercent.intValue() * principalChart.getWidth() / 100);
                        interestPercentView.setText(CurrencyFormat.toSpannableAmount(interestPercent).toString() + "%");
                        principalPercentView.setText(
                                CurrencyFormat.toSpannableAmount(Utils.percentOf(loanCalculator.principal,
                                        loanCalculator.getTotalPayable()))
                                        .toString() + "%");
                        // Otherwise a running collapse would keep writing its heights over the
                        // WRAP_CONTENT set next.
                        if (outputAnimator != null && outputAnimator.isRunning())
                            outputAnimator.cancel();

                        ViewGroup.LayoutParams outputParams = outputContainer.getLayoutParams();
                        outputParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        outputContainer.setLayoutParams(outputParams);
                        outputContainer.animate().scaleY(1).setDuration(500).withEndAction(() -> outputContainer.requestFocus());

                        // Scrolls to the panel's current top over the same 500 ms as the scale
                        // animation.
                        ObjectAnimator objectAnimator = ObjectAnimator.ofInt(mainScrollView,
                                "scrollY",
                                outputContainer.getTop())
                                .setDuration(500);
                        objectAnimator.start();
                    }
                }

                break;
        }

        // Only the validation branches set a message; successful paths leave it empty and show no
        // toast.
        if (!message.isEmpty()) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDelayComplete() {
        // Must be created before setTenureMode(1), which writes tenureType into it.
        loanCalculator = new LoanCalculator();
        this.mainScrollView = (ScrollView) findViewById(R.id.main_scroll_view);
        this.outputContainer = findViewById(R.id.output_container);
        this.tenureSelector = (TextView) findViewById(R.id.tenure_selector);

        tenureSelector.setOnClickListener(this);
        findViewById(R.id.button_calculate).setOnClickListener(this);
        findViewById(R.id.button_reset).setOnClickListener(this);
        findViewById(R.id.button_share).setOnClickListener(this);
        findViewById(R.id.button_details).setOnClickListener(this);


        loanAmountInput = (EditText) findViewById(R.id.input_loan_amount);
        interestRateInput = (EditText) findViewById(R.id.input_interest_rate);
        loanTenureInput = (EditText) findViewById(R.id.input_loan_tenure);

        loanAmountInput.addTextChangedListener(this);
        interestRateInput.addTextChangedListener(this);
        loanTenureInput.addTextChangedListener(this);

        setTenureMode(1);

        principalAmountView = (TextView) findViewById(R.id.output_principal_amount);
        interestAmountView = (TextView) findViewById(R.id.output_interest_amount);
        totalAmountView = (TextView) findViewById(R.id.output_total_amount);
        emiAmountView = (TextView) findViewById(R.id.output_emi_amount);
        principalChart = findViewById(R.id.chart_principal_amount);
        interestChart = findViewById(R.id.chart_interest_amount);
        principalPercentView = (TextView) findViewById(R.id.percent_principal_amount);
        interestPercentView = (TextView) findViewById(R.id.percent_interest_amount);

        loanAmountInput.requestFocus();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        resetProgress();

        // Inputs are cleared only for request 1, RESULT_OK and a true SHOULD_RESET extra, once the
        // delayed section is in; a section inflated later starts empty. resetProgress runs for
        // every result.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && loanAmountInput != null) {
            if (data != null && data.getBooleanExtra("SHOULD_RESET", false)) {
                clearInputs();
                Utils.showSoftInput(EMICalculatorActivity.this);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.emi_calculator_activity);
        bindProgressLayout(R.id.progress_dock);
        // DelayedActivity inflates the input section into main_scroll_view later; onDelayComplete
        // does the binding.
        runDelayed(R.layout.emi_calculator_section, R.id.main_scroll_view, 50);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public final void setTenureMode(int mode) {
        // In this text, characters 0 to 5 are "Years" and 10 to 16 are "Months" (end exclusive).
        // The chosen mode's word is painted opaque black, and the other keeps the view's default
        // color.
        SpannableString pillText = new SpannableString("Years  |  Months");

        if (mode == 1) {
            loanCalculator.tenureType = 1;
            pillText.setSpan(
                    new ForegroundColorSpan(0xff000000),
                    0,
                    5,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            loanCalculator.tenureType = 2;
            pillText.setSpan(
                    new ForegroundColorSpan(0xff000000),
                    10,
                    16,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        tenureSelector.setText(pillText);
    }
}
