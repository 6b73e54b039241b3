/*
 * Converts a typed amount into Indian and international currency figures and words, refreshing all
 * four outputs after each edit of the single input field. The input is fed by an on-screen keypad
 * whose buttons dispatch prebuilt key events to the activity. The keypad is opened or closed by
 * animating its height, and the edit button is shown only while it is closed. Focusing the input,
 * tapping the edit button or clearing the field opens the keypad, while done and back close it.
 * Copy and share take the text currently shown in an output pair rather than recomputing it.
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

import app.finance.NumberWords;

import com.jallatra.calculator.R;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Locale;

public class NumberToWordsConverterActivity extends BaseActivity implements View.OnClickListener, TextWatcher, View.OnFocusChangeListener {

    public TextView indianNumberOutput;
    public TextView indianWordOutput;
    public TextView internationalNumberOutput;
    public TextView internationalWordOutput;
    public EditText numberInput;
    /**
     * The keypad container; its height is the open/closed state that onBackPressed reads.
     */
    public View softInput;
    /**
     * Visible only while the keypad is collapsed, as showSoftInput and hideSoftInput toggle it.
     */
    public View editButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.number_to_words_converter_activity);

        initViews();
        // Runs once before any edit so the outputs start at zero with empty word lines.
        updateOutputs();
    }

    @Override
    public void onBackPressed() {
        // A keypad taller than 10 pixels counts as open, so back first collapses it and only a
        // second back leaves the screen.
        if (softInput.getHeight() > 10) {
            hideSoftInput();
            softInput.requestFocus();
        } else {
            super.onBackPressed();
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
        // Every edit, whether typed or dispatched from the keypad, rebuilds all four outputs from
        // the whole field.
        updateOutputs();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_1:
                // Key events go through the activity's dispatchKeyEvent to the focused view, so
                // digits reach numberInput only while it has focus.
                dispatchKeyEvent(key1);
                break;

            case R.id.button_2:
                dispatchKeyEvent(key2);
                break;

            case R.id.button_3:
                dispatchKeyEvent(key3);
                break;

            case R.id.button_4:
                dispatchKeyEvent(key4);
                break;

            case R.id.button_5:
                dispatchKeyEvent(key5);
                break;

            case R.id.button_6:
                dispatchKeyEvent(key6);
                break;

            case R.id.button_7:
                dispatchKeyEvent(key7);
                break;

            case R.id.button_8:
                dispatchKeyEvent(key8);
                break;

            case R.id.button_9:
                dispatchKeyEvent(key9);
                break;

            case R.id.button_0:
                dispatchKeyEvent(key0);
                break;

            case R.id.button_00:
                // Sends key0 twice, typing two zeros; for example, 5 then 00 gives 500.
                dispatchKeyEvent(key0);
                dispatchKeyEvent(key0);
                break;

            case R.id.button_dot:
                dispatchKeyEvent(keyDot);
                break;

            case R.id.button_back:
                dispatchKeyEvent(keyBack);
                break;

            case R.id.button_edit:
                showSoftInput();
                numberInput.requestFocus();
                break;

            case R.id.button_reset:
            // Both buttons empty the field and reopen the keypad through clearInput.
            case R.id.button_clear_all:
                clearInput();
                break;

            case R.id.button_done:
                hideSoftInput();
                // Requests focus on the keypad view; if it takes focus from numberInput, tapping
                // the input again reopens the keypad through onFocusChange.
                softInput.requestFocus();
                break;

            case R.id.button_indian_copy: {
                // Copies the two lines currently shown, so empty input copies the zero amount and
                // a blank words line.
                String numberText = getIndianText();
                Utils.copyToClipboard("Number to Words", numberText, this);
                break;
            }

            case R.id.button_international_copy: {
                String numberText = getInternationalText();
                Utils.copyToClipboard("Number to Words", numberText, this);
                break;
            }

            case R.id.button_indian_share: {
                // Sends the same two shown lines as the copy button, through Utils.shareText.
                String shareText = getIndianText();
                Utils.shareText(shareText, this);
                break;
            }

            case R.id.button_international_share: {
                String shareText = getInternationalText();
                Utils.shareText(shareText, this);
                break;
            }
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only gaining focus opens the keypad; losing focus leaves its height alone.
        if (hasFocus) {
            showSoftInput();
        }
    }

    public void initViews() {
        softInput = findViewById(R.id.soft_input);

        numberInput = (EditText) findViewById(R.id.number_input_panel);
        numberInput.addTextChangedListener(this);
        numberInput.setOnFocusChangeListener(this);

        indianNumberOutput = (TextView) findViewById(R.id.indian_number_output);
        indianWordOutput = (TextView) findViewById(R.id.indian_word_output);
        internationalNumberOutput = (TextView) findViewById(R.id.international_number_output);
        internationalWordOutput = (TextView) findViewById(R.id.international_word_output);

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
        findViewById(R.id.button_dot).setOnClickListener(this);
        findViewById(R.id.button_indian_copy).setOnClickListener(this);
        findViewById(R.id.button_indian_share).setOnClickListener(this);
        findViewById(R.id.button_international_copy).setOnClickListener(this);
        findViewById(R.id.button_international_share).setOnClickListener(this);
        findViewById(R.id.button_reset).setOnClickListener(this);
        findViewById(R.id.button_clear_all).setOnClickListener(this);
        findViewById(R.id.button_back).setOnClickListener(this);
        findViewById(R.id.button_done).setOnClickListener(this);

        editButton = findViewById(R.id.button_edit);
        editButton.setOnClickListener(this);

        // Comes after editButton is assigned because gaining focus can call onFocusChange, whose
        // showSoftInput hides editButton.
        numberInput.requestFocus();
    }

    public void updateOutputs() {
        String numbersText = numberInput.getText().toString();
        // An empty field or a lone point has no digits to parse, so both figures show zero in
        // their locale and the word lines are cleared.
        if (numbersText.length() == 0 || numbersText.equals(".")) {
            indianNumberOutput.setText(NumberFormat.getCurrencyInstance(new Locale("en", "in")).format(0));
            indianWordOutput.setText("");
            internationalNumberOutput.setText(NumberFormat.getCurrencyInstance(new Locale("en", "us")).format(0));
            internationalWordOutput.setText("");
        } else {
            // Any other text is parsed as given; for example, "1234567" is grouped as 12,34,567 in
            // the en-IN format and 1,234,567 in en-US.
            BigDecimal number = new BigDecimal(numbersText);
            indianNumberOutput.setText(NumberFormat.getCurrencyInstance(new Locale("en", "in")).format(number));
            // toPlainString gives the words builder digits without exponent notation; each call
            // pairs a scale set with its currency forms.
            indianWordOutput.setText(NumberWords.amountInWords(number.toPlainString(), NumberWords.indianScales, NumberWords.rupeeForms, 2));
            internationalNumberOutput.setText(NumberFormat.getCurrencyInstance(new Locale("en", "us")).format(number));
            internationalWordOutput.setText(NumberWords.amountInWords(number.toPlainString(), NumberWords.internationalScales, NumberWords.dollarForms, 3));
        }
    }

    public void clearInput() {
        // Setting empty text fires afterTextChanged, which resets the outputs to zero.
        numberInput.setText("");
        showSoftInput();
        numberInput.requestFocus();
    }

    public void showSoftInput() {
        // Animates the keypad to its fixed open height over 250 ms.
        Utils.animateHeight(softInput, getResources().getDimensionPixelSize(R.dimen.cash_calculator_soft_input_height), 250);
        editButton.setVisibility(View.GONE);
    }

    public void hideSoftInput() {
        // Collapses the keypad to zero height and shows the edit button so the keypad can be
        // reopened.
        Utils.animateHeight(softInput, 0, 250);
        editButton.setVisibility(View.VISIBLE);
    }

    public String getIndianText() {
        // Number and words are joined by a single newline, in the order shown.
        String indianNumberText = indianNumberOutput.getText().toString();
        String indianWordText = indianWordOutput.getText().toString();
        return indianNumberText + "\n" + indianWordText;
    }

    public String getInternationalText() {
        String internationalNumberText = internationalNumberOutput.getText().toString();
        String internationalWordText = internationalWordOutput.getText().toString();
        return internationalNumberText + "\n" + internationalWordText;
    }

    /**
     * Shared by all instances and holding only ACTION_DOWN; each tap dispatches a down event with
     * no matching up event.
     */
    public static final KeyEvent key1 = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_1);
    public static final KeyEvent key2 = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_2);
    public static final KeyEvent key3 = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_3);
    public static final KeyEvent key4 = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_4);
    public static final KeyEvent key5 = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_5);
    public static final KeyEvent key6 = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_6);
    public static final KeyEvent key7 = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_7);
    public static final KeyEvent key8 = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_8);
    public static final KeyEvent key9 = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_9);
    public static final KeyEvent key0 = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_0);
    public static final KeyEvent keyBack = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
    /**
     * PERIOD types the decimal point, and updateOutputs treats a lone point as zero.
     */
    public static final KeyEvent keyDot = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_PERIOD);
}
