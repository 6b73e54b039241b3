/*
 * Tallies cash by denomination: eleven count fields, ten at fixed values from 2000 down to 1 and
 * the eleventh at a value typed into a separate denomination field. Every edit to a count or to
 * that denomination field runs updateTotals, which recomputes each row through
 * updateDenominationTotal and then writes the grand total (as currency and in words) and the sum
 * of all counts. On-screen keypad buttons become key events dispatched to the activity, so digits
 * land in whichever field has focus. Focusing a field opens the keypad; done and back close it.
 * buildShareText reads the totals already on screen for copying or sharing.
 */
package com.jallatra.calculator.activities;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import base.util.Utils;

import calc.activity.BaseActivity;

import app.finance.CurrencyFormat;
import app.finance.NumberWords;

import com.jallatra.calculator.R;
import com.jallatra.viewouts.CustomSoftInputEditText;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Locale;

public class CashCalculatorActivity extends BaseActivity
        implements View.OnClickListener, TextWatcher, View.OnFocusChangeListener {

    /**
     * Keypad panel whose height is animated between 0 and a dimension resource; its current height
     * is how onBackPressed tells whether it is open.
     */
    public View softInputView;

    public CustomSoftInputEditText counterInput1, counterInput2, counterInput3, counterInput4, counterInput5,
            counterInput6, counterInput7, counterInput8, counterInput9, counterInput10, counterInput11;
    public TextView counterTotal1, counterTotal2, counterTotal3, counterTotal4, counterTotal5, counterTotal6,
            counterTotal7, counterTotal8, counterTotal9, counterTotal10, counterTotal11;
    public TextView totalNoteCount, totalMoneyPanel, totalMoneyInWords, totalMoney;
    public TextView denominationView;

    /**
     * Shared key-down events; onClick passes them to dispatchKeyEvent so the focused field
     * receives them as if typed on a keyboard. Only ACTION_DOWN events are sent.
     */
    public static final KeyEvent key1Event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_1);
    public static final KeyEvent key2Event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_2);
    public static final KeyEvent key3Event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_3);
    public static final KeyEvent key4Event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_4);
    public static final KeyEvent key5Event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_5);
    public static final KeyEvent key6Event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_6);
    public static final KeyEvent key7Event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_7);
    public static final KeyEvent key8Event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_8);
    public static final KeyEvent key9Event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_9);
    public static final KeyEvent key0Event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_0);
    public static final KeyEvent backspaceEvent = new KeyEvent(KeyEvent.ACTION_DOWN,
            KeyEvent.KEYCODE_DEL);

    /**
     * Currency formatter for language "en" and country "in", used for both grand-total views.
     */
    public NumberFormat currencyFormat = NumberFormat.getCurrencyInstance(new Locale("en", "in"));

    @Override
    public void onBackPressed() {
        // Back first closes the keypad when its height exceeds 10 px; only when the keypad is
        // already down does it reach the default back dispatcher.
        if (softInputView.getHeight() > 10) {
            collapseSoftInput();
        } else {
            getOnBackPressedDispatcher().onBackPressed();
        }
    }

    /**
     * Builds one share line from the count typed in monetaryItem and the total text itemTotal
     * currently shows, so it reflects the last updateTotals run. For value 500 and count "3" it
     * gives "500 x 3 = " followed by whatever the row's total view displays, then a newline. An
     * empty count yields "", which leaves unused rows out of the shared text.
     */
    public String formatCounterLine(EditText monetaryItem, TextView itemTotal,
            Number currencyValue) {

        if (monetaryItem.getText().length() > 0)
            return currencyValue + " x " + monetaryItem.getText().toString() + " = " + itemTotal.getText().toString() + "\n";
        else
            return "";
    }

    /**
     * Multiplies the typed count by currencyValue, shows the formatted product in the row's total
     * view and returns the product so updateTotals can sum the rows. For example, count "4" at 50
     * gives 200. The field text must be a decimal number that new BigDecimal accepts.
     */
    public BigDecimal updateDenominationTotal(
            double currencyValue,
            EditText counterInput,
            TextView counterTotal) {
        CharSequence spanString;
        BigDecimal total;

        // An empty field counts as zero and blanks the row total rather than showing a zero
        // amount.
        if (counterInput.getText().length() == 0) {
            total = BigDecimal.ZERO;
            spanString = "";
        } else {
            total = new BigDecimal(counterInput.getText().toString()).multiply(new BigDecimal(currencyValue));
            spanString = CurrencyFormat.toSpannableAmount(total);
        }

        counterTotal.setText(spanString);

        return total;
    }

    /**
     * Count used for the total-notes figure; like updateDenominationTotal, an empty field is zero.
     */
    public BigDecimal parseCount(EditText counterInput) {
        if (counterInput.getText().length() == 0) {
            return BigDecimal.ZERO;
        } else {
            return new BigDecimal(counterInput.getText().toString());
        }
    }


    /**
     * The one watcher is shared by all twelve watched fields, so any change recomputes every row
     * and total without checking which field changed.
     */
    @Override
    public void afterTextChanged(Editable s) {
        updateTotals();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onClick(View v) {
        KeyEvent key;

        // Menu, toolbar and panel variants of reset, copy and share share one case each.
        switch (v.getId()) {
            case R.id.menu_reset:
            case R.id.action_reset:
            case R.id.button_clear_all:
                resetAll();
                break;
            case R.id.button_1:
                key = key1Event;
                dispatchKeyEvent(key);
                break;
            case R.id.button_2:
                key = key2Event;
                dispatchKeyEvent(key);
                break;

            case R.id.button_3:
                key = key3Event;
                dispatchKeyEvent(key);
                break;

            case R.id.button_4:
                key = key4Event;
                dispatchKeyEvent(key);
                break;

            case R.id.button_5:
                key = key5Event;
                dispatchKeyEvent(key);
                break;

            case R.id.button_6:
                key = key6Event;
                dispatchKeyEvent(key);
                break;

            case R.id.button_7:
                key = key7Event;
                dispatchKeyEvent(key);
                break;

            case R.id.button_8:
                key = key8Event;
                dispatchKeyEvent(key);
                break;

            case R.id.button_9:
                key = key9Event;
                dispatchKeyEvent(key);
                break;

            case R.id.button_00:
                // "00" types one zero here and falls through for the second
                dispatchKeyEvent(key0Event);
            case R.id.button_0:
                key = key0Event;
                dispatchKeyEvent(key);
                break;

            // Copy and share both build the text at click time from what the views show.
            case R.id.action_copy:
            case R.id.button_copy:
                Utils.copyToClipboard("Cash Calculations",
                        buildShareText(),
                        CashCalculatorActivity.this);
                break;

            case R.id.action_share:
            case R.id.button_share:
                Utils.shareText(buildShareText(),
                        CashCalculatorActivity.this);
                break;

            // Up and down step between fields along the focus order; see moveFocus.
            case R.id.button_up:
                moveFocus(View.FOCUS_BACKWARD);
                break;

            case R.id.button_down:
                moveFocus(View.FOCUS_FORWARD);
                break;

            // Backspace goes through the same dispatch path as digits, so it deletes in the
            // focused field.
            case R.id.button_back:
                key = backspaceEvent;
                dispatchKeyEvent(key);
                break;
            case R.id.button_done:
                collapseSoftInput();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cash_calculator_activity);
        // Must follow setContentView, because every view lookup needs the inflated layout.
        initViews();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only gaining focus matters: losing it leaves the keypad as it is, so it stays open until
        // done, back, or moveFocus with nothing focused.
        if (hasFocus)
            expandSoftInput();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Each setText notifies the shared watcher, so totals are recomputed as the fields empty and
     * finish at zero. If focus moves to the first field, onFocusChange opens the keypad again.
     */
    public void resetAll() {
        counterInput11.setText("");
        counterInput10.setText("");
        counterInput9.setText("");
        counterInput8.setText("");
        counterInput7.setText("");
        counterInput6.setText("");
        counterInput5.setText("");
        counterInput4.setText("");
        counterInput3.setText("");
        counterInput2.setText("");
        counterInput1.setText("");
        denominationView.setText("");
        counterInput1.requestFocus();
    }

    /**
     * Row values must stay in the same order as in updateTotals. Here the eleventh value comes
     * from the denomination field as a BigDecimal, and an empty field prints as 0. The three
     * totals are appended from the views, not recomputed.
     */
    public String buildShareText() {
        return formatCounterLine(counterInput1, counterTotal1, 2000) +
                formatCounterLine(counterInput2, counterTotal2, 500) +
                formatCounterLine(counterInput3, counterTotal3, 200) +
                formatCounterLine(counterInput4, counterTotal4, 100) +
                formatCounterLine(counterInput5, counterTotal5, 50) +
                formatCounterLine(counterInput6, counterTotal6, 20) +
                formatCounterLine(counterInput7, counterTotal7, 10) +
                formatCounterLine(counterInput8, counterTotal8, 5) +
                formatCounterLine(counterInput9, counterTotal9, 2) +
                formatCounterLine(counterInput10, counterTotal10, 1) +
                formatCounterLine(
                        counterInput11,
                        counterTotal11,
                        (denominationView.getText().length() == 0
                                ? 0
                                : new BigDecimal(denominationView.getText().toString()))) +
                "\nTotal = " + totalMoney.getText().toString() +
                "\n\n" + totalMoneyInWords.getText().toString() +
                "\n\nTotal Notes = " + totalNoteCount.getText().toString();
    }

    public void collapseSoftInput() {
        // Shrinks the keypad to 0 px over 250 ms, then requests focus for the panel itself.
        Utils.animateHeight(softInputView, 0, 250);
        softInputView.requestFocus();
    }

    public void initViews() {
        softInputView = findViewById(R.id.soft_input);

        // Each cast needs the layout view with that id to be of that type.
        denominationView = (TextView) findViewById(R.id.denomination11);
        counterInput1 = (CustomSoftInputEditText) findViewById(R.id.counter1);
        counterInput2 = (CustomSoftInputEditText) findViewById(R.id.counter2);
        counterInput3 = (CustomSoftInputEditText) findViewById(R.id.counter3);
        counterInput4 = (CustomSoftInputEditText) findViewById(R.id.counter4);
        counterInput5 = (CustomSoftInputEditText) findViewById(R.id.counter5);
        counterInput6 = (CustomSoftInputEditText) findViewById(R.id.counter6);
        counterInput7 = (CustomSoftInputEditText) findViewById(R.id.counter7);
        counterInput8 = (CustomSoftInputEditText) findViewById(R.id.counter8);
        counterInput9 = (CustomSoftInputEditText) findViewById(R.id.counter9);
        counterInput10 = (CustomSoftInputEditText) findViewById(R.id.counter10);
        counterInput11 = (CustomSoftInputEditText) findViewById(R.id.counter11);
        counterTotal1 = (TextView) findViewById(R.id.counter_total_1);
        counterTotal2 = (TextView) findViewById(R.id.counter_total_2);
        counterTotal3 = (TextView) findViewById(R.id.counter_total_3);
        counterTotal4 = (TextView) findViewById(R.id.counter_total_4);
        counterTotal5 = (TextView) findViewById(R.id.counter_total_5);
        counterTotal6 = (TextView) findViewById(R.id.counter_total_6);
        counterTotal7 = (TextView) findViewById(R.id.counter_total_7);
        counterTotal8 = (TextView) findViewById(R.id.counter_total_8);
        counterTotal9 = (TextView) findViewById(R.id.counter_total_9);
        counterTotal10 = (TextView) findViewById(R.id.counter_total_10);
        counterTotal11 = (TextView) findViewById(R.id.counter_total_11);
        totalNoteCount = (TextView) findViewById(R.id.total_note_counts);
        totalMoneyPanel = (TextView) findViewById(R.id.total_money_panel);
        totalMoneyInWords = (TextView) findViewById(R.id.total_money_in_words);
        totalMoney = (TextView) findViewById(R.id.total_money);

        findViewById(R.id.button_1).setOnClickListener(this);
        findViewById(R.id.button_2).setOnClickListener(this);
        findViewById(R.id.button_3).setOnClickListener(this);
        findViewById(R.id.button_4).setOnClickListener(this);
        findViewById(R.id.button_5).setOnClickListener(this);
        findViewById(R.id.button_6).setOnClickListener(this);
        findViewById(R.id.button_7).setOnClickListener(this);
        findViewById(R.id.button_8).setOnClickListener(this);
        findViewById(R.id.button_9).setOnClickListener(this);
        findViewById(R.id.button_0).setOnClickListener(this);
        findViewById(R.id.button_00).setOnClickListener(this);
        findViewById(R.id.menu_reset).setOnClickListener(this);
        findViewById(R.id.action_reset).setOnClickListener(this);
        findViewById(R.id.action_copy).setOnClickListener(this);
        findViewById(R.id.action_share).setOnClickListener(this);
        findViewById(R.id.button_clear_all).setOnClickListener(this);
        findViewById(R.id.button_copy).setOnClickListener(this);
        findViewById(R.id.button_share).setOnClickListener(this);
        findViewById(R.id.button_up).setOnClickListener(this);
        findViewById(R.id.button_down).setOnClickListener(this);
        findViewById(R.id.button_back).setOnClickListener(this);
        findViewById(R.id.button_done).setOnClickListener(this);

        // The denomination field is watched too, so changing the eleventh row's value recomputes
        // totals just as a count change does.
        counterInput1.addTextChangedListener(this);
        counterInput2.addTextChangedListener(this);
        counterInput3.addTextChangedListener(this);
        counterInput4.addTextChangedListener(this);
        counterInput5.addTextChangedListener(this);
        counterInput6.addTextChangedListener(this);
        counterInput7.addTextChangedListener(this);
        counterInput8.addTextChangedListener(this);
        counterInput9.addTextChangedListener(this);
        counterInput10.addTextChangedListener(this);
        counterInput11.addTextChangedListener(this);
        denominationView.addTextChangedListener(this);

        counterInput1.setOnFocusChangeListener(this);
        counterInput2.setOnFocusChangeListener(this);
        counterInput3.setOnFocusChangeListener(this);
        counterInput4.setOnFocusChangeListener(this);
        counterInput5.setOnFocusChangeListener(this);
        counterInput6.setOnFocusChangeListener(this);
        counterInput7.setOnFocusChangeListener(this);
        counterInput8.setOnFocusChangeListener(this);
        counterInput9.setOnFocusChangeListener(this);
        counterInput10.setOnFocusChangeListener(this);
        counterInput11.setOnFocusChangeListener(this);
        denominationView.setOnFocusChangeListener(this);

        // Starting values, shown because updateTotals has not run yet; the amount-in-words view
        // stays empty until the first edit.
        totalMoneyPanel.setText(currencyFormat.format(BigDecimal.ZERO));
        totalMoney.setText(currencyFormat.format(BigDecimal.ZERO));
        totalNoteCount.setText(CurrencyFormat.toSpannableAmount(BigDecimal.ZERO));

        // If this moves focus, onFocusChange opens the keypad as the screen appears.
        counterInput1.requestFocus();
    }

    public void moveFocus(int focusDirection) {
        // With nothing focused there is no field to move from, so the keypad is closed instead.
        View focusedView = getWindow().getCurrentFocus();

        if (focusedView == null) {
            collapseSoftInput();
            return;
        }
        // focusSearch may return null past the first or last field, and then focus stays where it
        // is.
        View nextFocusView = focusedView.focusSearch(focusDirection);

        if (nextFocusView == null)
            return;

        // Only EditTexts take focus here; the cursor goes to the end so that the next digit
        // appends.
        if (nextFocusView instanceof EditText) {
            nextFocusView.requestFocus();
            EditText currentField = (EditText) nextFocusView;
            currentField.setSelection(((EditText) nextFocusView).getText().toString().length());
        }
    }

    public void expandSoftInput() {
        // Open height comes from a dimension resource, animated over the same 250 ms as
        // collapsing.
        Utils.animateHeight(softInputView,
                getResources().getDimensionPixelSize(R.dimen.cash_calculator_soft_input_height), 250);

    }

    /**
     * Sums the eleven row products. For example, 2 notes of 2000 and 3 of 50 give 4000 + 150 =
     * 4150. The eleventh value is parsed with Double.parseDouble, so the denomination text must be
     * numeric, and an empty field makes that row zero whatever its count.
     */
    public void updateTotals() {
        BigDecimal totalAmount = updateDenominationTotal(2000, counterInput1, counterTotal1)
                .add(updateDenominationTotal(500, counterInput2, counterTotal2))
                .add(updateDenominationTotal(200, counterInput3, counterTotal3))
                .add(updateDenominationTotal(100, counterInput4, counterTotal4))
                .add(updateDenominationTotal(50, counterInput5, counterTotal5))
                .add(updateDenominationTotal(20, counterInput6, counterTotal6))
                .add(updateDenominationTotal(10, counterInput7, counterTotal7))
                .add(updateDenominationTotal(5, counterInput8, counterTotal8))
                .add(updateDenominationTotal(2, counterInput9, counterTotal9))
                .add(updateDenominationTotal(1, counterInput10, counterTotal10))
                .add(updateDenominationTotal(
                        (
                                denominationView.getText().length() == 0
                                        ? 0.0
                                        : Double.parseDouble(denominationView.getText().toString())
                        ),
                        counterInput11,
                        counterTotal11));

        // The same total goes to both views, and then to NumberWords with Indian scales and rupee
        // forms for the words line.
        totalMoney.setText(currencyFormat.format(totalAmount));
        totalMoneyPanel.setText(currencyFormat.format(totalAmount));
        totalMoneyInWords.setText(NumberWords.amountInWords(totalAmount.toString(), NumberWords.indianScales,
                NumberWords.rupeeForms, 2));
        // Adds the raw counts of all eleven rows, including the custom row, and formats the sum
        // with the same amount formatter as the row totals.
        totalNoteCount.setText(
                CurrencyFormat.toSpannableAmount(parseCount(counterInput1)
                        .add(parseCount(counterInput2))
                        .add(parseCount(counterInput3))
                        .add(parseCount(counterInput4))
                        .add(parseCount(counterInput5))
                        .add(parseCount(counterInput6))
                        .add(parseCount(counterInput7))
                        .add(parseCount(counterInput8))
                        .add(parseCount(counterInput9))
                        .add(parseCount(counterInput10))
                        .add(parseCount(counterInput11))));
    }
}
