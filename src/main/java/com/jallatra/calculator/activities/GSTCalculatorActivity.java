/*
 * Runs a tape calculator with GST, percent, margin, square-root and memory keys. onClick sends
 * each key to a method that edits `current`, which holds the number being typed and the pending
 * kind, and appends finished tokens to `history`, which CalculationAdapter shows. Every result
 * comes from computeTotal, which replays `history`, so the order and kinds of pushed tokens define
 * the arithmetic. The GST, percent, margin and root keys log an operand row carrying a derived
 * amount in lastValue, then a kind 6 result row, and leave `current` as that result. `memory` and
 * the grand total are kept apart from the running calculation.
 */
package com.jallatra.calculator.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import base.util.Utils;

import calc.activity.BaseActivity;

import app.finance.DecimalFormatter;

import app.calc.CalcToken;

import calc.adapter.CalculationAdapter;

import com.jallatra.calculator.R;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.ArrayList;

public class GSTCalculatorActivity extends BaseActivity implements View.OnClickListener
{
    /**
     * Turns percents into fractions and serves as the base amount when GST is taken out of a price
     * or a margin is applied.
     */
    public static final BigDecimal HUNDRED = new BigDecimal(100);

    /**
     * A (null, kind 1) entry marks the start of a new calculation. computeTotal skips null values,
     * and a later kind 1, 6 or 11 value restarts the running result.
     */
    public ArrayList<CalcToken> history = new ArrayList<>();
    public RecyclerView historyList;
    public TextView panel;
    public TextView secondaryPanel;
    public CalculationAdapter adapter;

    // kind codes: 1 number entry, 2-5 add/subtract/multiply/divide, 6 result,
    // 7 square root, 9 margin, 10 percent off the total, 11 after a memory key or a negated result,
    // 13/14 GST added/removed, 15/16 the two halves of the GST
    public CalcToken current = new CalcToken(null, 1);
    /**
     * Changed by the m+ and m- keys, read by MR, and reset by MC and by clearAll.
     */
    public BigDecimal memory = BigDecimal.ZERO;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gst_calculator_activity);
        historyList = findViewById(R.id.ll);
        panel = findViewById(R.id.panel);
        secondaryPanel = findViewById(R.id.panel2);

        findViewById(R.id.gst_soft_input).setOnClickListener(this);
        findViewById(R.id.gst_i1).setOnClickListener(this);
        findViewById(R.id.gst_e1).setOnClickListener(this);
        findViewById(R.id.gst_i2).setOnClickListener(this);
        findViewById(R.id.gst_e2).setOnClickListener(this);
        findViewById(R.id.gst_i3).setOnClickListener(this);
        findViewById(R.id.gst_e3).setOnClickListener(this);
        findViewById(R.id.gst_i4).setOnClickListener(this);
        findViewById(R.id.gst_e4).setOnClickListener(this);
        findViewById(R.id.gst_i5).setOnClickListener(this);
        findViewById(R.id.gst_e5).setOnClickListener(this);

        findViewById(R.id.c2_one).setOnClickListener(this);
        findViewById(R.id.c2_two).setOnClickListener(this);
        findViewById(R.id.c2_three).setOnClickListener(this);

        findViewById(R.id.c2_four).setOnClickListener(this);
        findViewById(R.id.c2_five).setOnClickListener(this);
        findViewById(R.id.c2_six).setOnClickListener(this);

        findViewById(R.id.c2_seven).setOnClickListener(this);
        findViewById(R.id.c2_eight).setOnClickListener(this);
        findViewById(R.id.c2_nine).setOnClickListener(this);

        findViewById(R.id.c2_zero).setOnClickListener(this);
        findViewById(R.id.c2_double_zero).setOnClickListener(this);

        findViewById(R.id.add).setOnClickListener(this);
        findViewById(R.id.subtraction).setOnClickListener(this);

        findViewById(R.id.multiplication).setOnClickListener(this);
        findViewById(R.id.division).setOnClickListener(this);

        findViewById(R.id.equal).setOnClickListener(this);
        findViewById(R.id.plus_minus_button).setOnClickListener(this);

        findViewById(R.id.root).setOnClickListener(this);
        findViewById(R.id.modulus_button).setOnClickListener(this);

        findViewById(R.id.undo_button).setOnClickListener(this);
        findViewById(R.id.backspace).setOnClickListener(this);

        findViewById(R.id.all_clear_button).setOnClickListener(this);
        findViewById(R.id.MU).setOnClickListener(this);

        findViewById(R.id.MC).setOnClickListener(this);
        findViewById(R.id.MR).setOnClickListener(this);

        findViewById(R.id.m_plus).setOnClickListener(this);
        findViewById(R.id.m_minus).setOnClickListener(this);

        // GT
        findViewById(R.id.GT).setOnClickListener(this);
        // point
        TextView btnPoint = findViewById(R.id.point);
        btnPoint.setOnClickListener(this);
        // The point key shows the separator from DecimalFormatter, and appendDecimalPoint searches
        // the panel for that same string.
        btnPoint.setText(DecimalFormatter.decimalSeparator);

        adapter = new CalculationAdapter(history);
        historyList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL,false));
        historyList.setItemAnimator(new DefaultItemAnimator());
        historyList.setAdapter(adapter);
        // The panel shows 0 while current.value is still null.
        panel.setText("0");
    }

    @Override
    public void onClick(View view)
    {
        // Each key id goes to one handler. The switch has no default, so ids without a case do
        // nothing.
        switch (view.getId()) {
            // Five GST rates (3, 5, 12, 18, 28); the i keys pass 13 to add GST to the value, the e
            // keys pass 14 to take it out of a gross value.
            case R.id.gst_i1:
                applyGst(3, 13);
                break;

            case R.id.gst_e1:
                applyGst(3, 14);
                break;

            case R.id.gst_i2:
                applyGst(5, 13);
                break;

            case R.id.gst_e2:
                applyGst(5, 14);
                break;

            case R.id.gst_i3:
                applyGst(12, 13);
                break;

            case R.id.gst_e3:
                applyGst(12, 14);
                break;

            case R.id.gst_i4:
                applyGst(18, 13);
                break;

            case R.id.gst_e4:
                applyGst(18, 14);
                break;

            case R.id.gst_i5:
                applyGst(28, 13);
                break;

            case R.id.gst_e5:
                applyGst(28, 14);
                break;

            case R.id.c2_one: appendDigits("1"); break;
            case R.id.c2_two: appendDigits("2"); break;
            case R.id.c2_three: appendDigits("3"); break;
            case R.id.c2_four: appendDigits("4"); break;
            case R.id.c2_five: appendDigits("5"); break;
            case R.id.c2_six: appendDigits("6"); break;
            case R.id.c2_seven: appendDigits("7"); break;
            case R.id.c2_eight: appendDigits("8"); break;
            case R.id.c2_nine: appendDigits("9"); break;
            case R.id.c2_zero: appendDigits("0"); break;
            case R.id.c2_double_zero: appendDigits("00"); break;

            case R.id.point:
                appendDecimalPoint();
                break;

            case R.id.plus_minus_button:
                negateCurrent();
                break;

            case R.id.add:
            case R.id.subtraction:
            case R.id.multiplication:
            case R.id.division: {
                // The codes 2 to 5 are the operator kinds computeTotal applies; the inner switch
                // covers all four outer cases, so 1 is never passed on.
                int operator = 1;
                switch (view.getId()) {
                    case R.id.add: operator = 2; break;
                    case R.id.subtraction: operator = 3; break;
                    case R.id.multiplication: operator = 4; break;
                    case R.id.division: operator = 5; break;
                }
                applyOperator(operator);
                break;
            }

            // MU ends the entry and puts the calculator in margin mode (kind 9).
            case R.id.MU:
                finishEntry();
                break;

            case R.id.m_plus:
                memoryAdd();
                break;

            case R.id.m_minus:
                memorySubtract();
                break;

            case R.id.MR:
                // A pending operation keeps its kind, so the recalled value becomes its operand.
                setCurrentEntry(memory, current.kind == 6 || current.kind == 11 ? 1 : current.kind);
                break;

            case R.id.MC:
                memoryClear();
                break;

            case R.id.GT:
                grandTotal();
                break;

            case R.id.backspace:
                backspace();
                break;

            // A pending margin (9) or percent-off (10) is settled by its own method; anything else
            // commits the pending operation.
            case R.id.equal: {
                int kind = current.kind;
                if (kind == 9) {
                    applyMarginPercent();
                } else if (kind == 10) {
                    applyPercentOfTotal();
                } else {
                    commitEntry();
                }
                break;
            }

            case R.id.all_clear_button:
                clearAll();
                break;

            case R.id.root:
                squareRoot();
                break;

            // The percent key settles margin and percent-off the same way as equals; otherwise
            // applyPercentage works on a pending + - × or ÷.
            case R.id.modulus_button: {
                int kind = current.kind;
                if (kind == 9) {
                    applyMarginPercent();
                    break;
                } else if (kind == 10) {
                    applyPercentOfTotal();
                    break;
                }
                applyPercentage();
                break;
            }

            // With an empty tape undo only clears the panel; otherwise removeEntry drops the
            // newest row and shows it in the panels.
            case R.id.undo_button: {
                if (history.isEmpty()) {
                    panel.setText("");
                } else {
                    removeEntry(history.size() - 1);
                }
            }
        }
    }

    /**
     * Settles any pending operation first, then logs the GST rows. Example at 18 percent on 1000
     * with type 13: gstAmount = 180 and total = 1180, logged as (18, kind 13, 180), (9, 15, 90),
     * (9, 16, 90), (1180, 6).
     */
    public void applyGst(int rate, int gstType)
    {
        // Nothing typed and no operation pending, so there is no amount to tax.
        if (current.value == null && current.kind == 1) {
            return;
        }

        switch (current.kind) {
            case 2:
            case 3:
            case 4:
            case 5:
            case 9: {
                // If an operator was pressed but nothing typed after it, and the last row is a
                // plain number, that number is taxed; otherwise the pending margin or operation is
                // settled into a kind 6 result.
                CalcToken previous = history.get(history.size() - 1);
                if (previous.kind == 1 && current.value == null) {
                    current.value = previous.value;
                } else {
                    if (current.kind == 9) {
                        applyMarginPercent();
                    } else {
                        commitEntry();
                    }
                }
            }
            break;
        }

        // Settling can leave no value, for example when commitEntry finds nothing to compute;
        // nothing is logged then.
        if (current.value == null) {
            return;
        }

        // A typed number is logged as a new calculation (null marker, then the number), so the
        // tape shows the base amount before the GST rows.
        if (current.kind == 1) {
            pushEntry(null, 1);
            pushEntry(current.value, 1);
        }

        BigDecimal percent = new BigDecimal(rate);
        BigDecimal total;
        BigDecimal gstAmount;

        if (gstType == 13) {
            // DECIMAL64 keeps 16 significant digits and avoids the ArithmeticException that divide
            // without a MathContext throws on non-terminating quotients such as 1/3.
            gstAmount = current.value.multiply(percent).divide(HUNDRED, MathContext.DECIMAL64);
            total = current.value.add(gstAmount);
        } else {
            // Removing GST divides the gross value by 100 plus the rate: 1180 × 100 / 118 = 1000,
            // so gstAmount is 180.
            total = current.value.multiply(HUNDRED).divide(new BigDecimal(rate + 100), MathContext.DECIMAL64);
            gstAmount = current.value.subtract(total);
        }

        // The tax is split into two equal halves at half the rate each, logged as kinds 15 and 16.
        BigDecimal gstRate = percent.divide(new BigDecimal(2), MathContext.DECIMAL64);
        BigDecimal gstHalf = gstAmount.divide(new BigDecimal(2), MathContext.DECIMAL64);

        CalcToken token = pushEntry(percent, gstType);
        token.lastValue = gstAmount;

        token = pushEntry(gstRate, 15);
        token.lastValue = gstHalf;

        token = pushEntry(gstRate, 16);
        token.lastValue = gstHalf;

        pushEntry(total, 6);

        // As a kind 6 result the total is replaced by the next digit, while the next operator
        // carries on from it.
        setCurrentEntry(total, 6);
    }

    public void setCurrentValue(BigDecimal value)
    {
        // Only the value changes; the kind and the secondary panel stay as they are.
        current.value = value;
        panel.setText(current.format());
    }

    /**
     * After a result (6), a memory key or a negated result (11, 12), a digit starts a fresh
     * number instead of extending the shown one.
     */
    public void appendDigits(String digits)
    {
        switch (current.kind) {
            case 6:
            case 11:
            case 12:
                setCurrentEntry(null, 1);
                break;
        }
        // The shown text with the new digits appended is parsed again, e.g. "12" with "00" gives
        // 1200.
        String value = current.displayValue();
        value += digits;
        setCurrentValue(new BigDecimal(value));
    }

    public void appendDecimalPoint()
    {
        // Only a result starts a new number here; the point is then added to 0.
        if (current.kind == 6) {
            setCurrentEntry(null, 1);
        }
        // A null value becomes zero so that a point typed first shows as 0 followed by the
        // separator.
        if (current.value == null) {
            current.value = BigDecimal.ZERO;
        }

        String value = panel.getText().toString();
        // The panel text is checked, not the value, so a second separator in the shown number is
        // ignored.
        if (value.contains(DecimalFormatter.decimalSeparator)) {
            return;
        }

        // Marks that a separator was typed but no digit follows yet; pushEntry and backspace clear
        // it.
        current.decimalPending = true;
        value = current.format() + DecimalFormatter.decimalSeparator;
        panel.setText(value);
    }

    public void backspace()
    {
        String value = current.displayValue();
        if (value.length() == 0) {
            return;
        }
        // A result cannot be edited digit by digit, so backspace replaces it with 0 as a new
        // number.
        if (current.kind == 6) {
            setCurrentEntry(BigDecimal.ZERO, 1);
            return;
        }

        value = value.substring(0, value.length() - 1);

        // A lone minus left from a one-digit negative number counts as empty, e.g. "-5" becomes
        // "-" and then "".
        if (value.equals("-")) {
            value = "";
        }

        if (current.decimalPending) {
            current.decimalPending = false;
        }

        // An emptied plain number becomes 0, while an emptied operand becomes null so the pending
        // operator stays with no operand.
        if (value.length() == 0) {
            setCurrentValue(current.kind == 1 ? BigDecimal.ZERO : null);
        } else {
            setCurrentValue(new BigDecimal(value));
        }
    }

    public void negateCurrent()
    {
        if (current.value != null) {
            // A negated result no longer matches its logged row, so it becomes kind 11, which the
            // next operator logs as a new start value.
            setCurrentEntry(current.value.negate(), current.kind == 6 ? 11 : current.kind);
        }
    }

    /**
     * Example: 5 + 3 ×. At + the tape gets (null,1) and (5,1) and current becomes (null,2). After
     * 3, × logs (3,2) and current becomes (null,4).
     */
    public void applyOperator(int operator)
    {
        // An operator pressed on an empty tape with nothing typed starts the calculation from 0.
        if (current.value == null && history.size() == 0) {
            pushEntry(null, 1);
            pushEntry(BigDecimal.ZERO, 1);
        } else {
            // A plain number or a kind 11 value starts a new calculation, so a null marker goes in
            // before it.
            if (current.kind == 1 || current.kind == 11) {
                pushEntry(null, 1);
            }

            if (current.kind == 9 && current.value != null) {
                applyMarginPercent();
            }

            // A pending percent-off is settled and the operator pressed is not applied.
            if (current.kind == 10 && current.value != null) {
                applyPercentOfTotal();
                return;
            }

            BigDecimal entryValue = current.value;
            // With no operand yet only the pending operator is swapped, so + followed by × keeps
            // ×.
            if (entryValue == null) {
                setOperator(operator);
                return;
            }

            // A kind 6 result already has its own row, so only the new operator is set.
            if (current.kind != 6) {
                pushEntry(current.value, current.kind);
            }
        }
        setCurrentEntry(null, operator);
        // Redraws every row after the single-row insert notifications from pushEntry.
        adapter.notifyDataSetChanged();
    }

    public void setCurrentEntry(BigDecimal value, int kind)
    {
        // The kind is set before symbol() and the value before format(), so both panels show the
        // new entry.
        current.kind = kind;
        secondaryPanel.setText(current.symbol());
        current.value = value;
        panel.setText(current.format());
    }

    public void setOperator(int kind)
    {
        // Used only when current.value is null, so the value is left as it is.
        current.kind = kind;
        secondaryPanel.setText(current.symbol());
    }

    public void commitEntry()
    {
        // A plain number or a result has no pending operation to compute.
        if (current.kind == 6 || current.kind == 1) {
            return;
        }

        // Dividing by zero is refused and the zero operand stays in place so it can be edited.
        if (current.kind == 5) {
            BigDecimal d = current.value;
            if (d != null && d.compareTo(BigDecimal.ZERO) == 0) {
                Toast.makeText(this, "Cannot Divide By Zero", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        // An operator with no operand after a number or a result leaves nothing to compute.
        if (history.size() > 0) {
            int previousCommand = history.get(history.size() - 1).kind;
            if (current.value == null) {
                if (previousCommand == 1 || previousCommand == 6) {
                    return;
                }
            }
        }

        if (panel.getText().length() > 0 && current.value != null) {
            pushEntry(current.value, current.kind);
        }
        // Example: tape (null,1), (5,1), (3,2) and current (2,4). The 2 is logged, computeTotal
        // gives 5, then 8, then 16, and 16 is logged and shown as a kind 6 result.
        BigDecimal result = computeTotal();
        pushEntry(result, 6);
        setCurrentEntry(result, 6);
        adapter.notifyDataSetChanged();
    }

    /**
     * Replays the whole tape; kinds 1, 6 and 11 restart the total, so only rows since the last
     * start count. Rows of other kinds (7, 9, 10, 13 to 16) do not change it. A zero divisor row
     * is skipped, leaving the total unchanged.
     */
    public BigDecimal computeTotal()
    {
        BigDecimal result = BigDecimal.ZERO;
        for (CalcToken entry : history) {
            if (entry.value == null) {
                continue;
            }
            switch (entry.kind) {
                case 1:
                case 6:
                case 11:
                    result = entry.value;
                    break;
                case 2:
                    result = result.add(entry.value, MathContext.DECIMAL64);
                    break;
                case 3:
                    result = result.subtract(entry.value, MathContext.DECIMAL64);
                    break;
                case 4:
                    result = result.multiply(entry.value, MathContext.DECIMAL64);
                    break;
                case 5:
                    if (entry.value.compareTo(BigDecimal.ZERO) != 0) {
                        result = result.divide(entry.value, MathContext.DECIMAL64);
                    }
                    break;
            }
        }
        return result;
    }

    public void grandTotal()
    {
        // Adds up the value of every kind 6 row on the tape, across all calculations, e.g. results
        // 16 and 1180 give 1196.
        BigDecimal result = BigDecimal.ZERO;
        for (CalcToken entry : history) {
            if (entry.kind == 6) {
                result = result.add(entry.value);
            }
        }
        // The sum becomes a plain number, so it can be typed over or used to start a new
        // calculation.
        setCurrentEntry(result, 1);
    }

    public void memorySubtract()
    {
        BigDecimal d = current.value;
        if (d == null) {
            return;
        }
        // A plain number gets kind 11, so the next digit starts a new number; a pending operation
        // keeps its kind.
        if (current.kind == 1) current.kind = 11;
        memory = memory.subtract(d);
    }

    public void memoryAdd()
    {
        BigDecimal d = current.value;
        if (d == null) {
            return;
        }
        // Same rule as memorySubtract: a plain number turns into kind 11, so the next digit starts
        // fresh.
        if (current.kind == 1) current.kind = 11;
        memory = memory.add(d);
    }

    public void memoryClear()
    {
        memory = BigDecimal.ZERO;
    }

    public void clearAll()
    {
        // All clear empties memory as well as the tape.
        memoryClear();
        history.clear();
        // current is reset in place rather than replaced, so nothing else holding this token
        // object loses track of it.
        current.value = null;
        current.decimalPending = false;
        current.kind = 1;
        panel.setText("0");
        secondaryPanel.setText("");
        adapter.notifyDataSetChanged();
    }

    /**
     * Appends one row, tells the adapter only about that insertion and scrolls so the newest row
     * is visible.
     */
    public CalcToken pushEntry(BigDecimal value, int operator)
    {
        CalcToken output = new CalcToken(value, operator);
        history.add(output);
        adapter.notifyItemRangeInserted(history.size() - 1, 1);
        historyList.scrollToPosition(history.size() - 1);
        // A new row ends any separator still pending on current.
        current.decimalPending = false;
        return output;
    }

    public void removeEntry(int index)
    {
        // Undo does nothing while current is an empty plain number.
        if (current.value == null && current.kind == 1) {
            return;
        }

        // The removed row's value and symbol go to the panels; current itself keeps its value and
        // kind.
        CalcToken entry = history.get(index);
        if (entry.value == null) {
            panel.setText("");
            secondaryPanel.setText("");
        } else {
            panel.setText(history.get(index).format());
            secondaryPanel.setText(history.get(index).symbol());
        }
        history.remove(index);
        adapter.notifyItemRangeRemoved(index, 1);
        adapter.notifyItemRangeChanged(index, history.size());
    }

    /**
     * Takes a percentage of the running total off it. Example: total 500 and value 10 give 500 ×
     * 10 / 100 = 50, logged as (10, kind 10, lastValue 50) followed by (450, 6).
     */
    public void applyPercentOfTotal()
    {
        if (current.value == null) {
            return;
        }
        BigDecimal previousTotal = computeTotal();
        BigDecimal percentage = previousTotal.multiply(current.value).divide(HUNDRED, MathContext.DECIMAL64);
        current.lastValue = percentage;
        CalcToken ptoken = pushEntry(current.value, current.kind);
        ptoken.value = current.value;
        ptoken.spare = 8;
        ptoken.lastValue = percentage;

        setCurrentEntry(previousTotal.subtract(current.lastValue), 6);
        // current.value is the new result at this point, set by the previous line.
        pushEntry(current.value, 6);
        adapter.notifyDataSetChanged();
    }

    /**
     * Treats the running total as a cost and the value as a margin percent of the selling price:
     * price = total × 100 / (100 − margin). Example: 90 and 10 give 9000 / 90 = 100, and the
     * margin row's lastValue is 10.
     */
    public void applyMarginPercent()
    {
        if (current.value == null) {
            return;
        }

        // A margin of 100 leaves nothing to divide by, so the value is refused and cleared.
        if (current.value.compareTo(HUNDRED) == 0) {
            Toast.makeText(this, "Insert Value less than 100", Toast.LENGTH_SHORT).show();
            setCurrentValue(null);
            return;
        }

        BigDecimal previousTotal = computeTotal();
        BigDecimal value = previousTotal.multiply(HUNDRED);
        BigDecimal denominator = HUNDRED.subtract(current.value);
        current.lastValue = value.divide(denominator, MathContext.DECIMAL64);

        CalcToken ptoken = new CalcToken(current.value, current.kind);
        ptoken.value = current.value;
        ptoken.spare = 8;
        ptoken.lastValue = current.lastValue.subtract(previousTotal);

        // Added directly, with no insert notification or scroll; notifyDataSetChanged at the end
        // redraws it, and pushEntry on the next line clears decimalPending.
        history.add(ptoken);
        pushEntry(current.lastValue, 6);
        setCurrentEntry(current.lastValue, 6);
        adapter.notifyDataSetChanged();
    }

    /**
     * Works only with a pending + - × or ÷. Examples on a total of 200: + 10 gives 220, − 10 gives
     * 180, × 15 gives 30, ÷ 50 gives 400.
     */
    public void applyPercentage()
    {
        if (current.value == null || (current.kind != 2 && current.kind != 3 &&
                current.kind != 4 && current.kind != 5)) {
            return;
        }

        BigDecimal percentage = BigDecimal.ZERO;
        BigDecimal newTotal;

        BigDecimal currentTotal = computeTotal();
        if (current.kind == 4) {
            // For × and ÷ the row's lastValue holds the fraction (15 becomes 0.15); for + and − it
            // holds the amount added or taken off.
            percentage = current.value.divide(HUNDRED, MathContext.DECIMAL64);
            newTotal = currentTotal.multiply(current.value).divide(HUNDRED, MathContext.DECIMAL64);
        } else if (current.kind == 2) {
            percentage = currentTotal.multiply(current.value).divide(HUNDRED, MathContext.DECIMAL64);
            newTotal = currentTotal.add(percentage);
        } else if (current.kind == 3) {
            percentage = currentTotal.multiply(current.value).divide(HUNDRED, MathContext.DECIMAL64);
            newTotal = currentTotal.subtract(percentage);
        } else {
            // A zero percent is refused only for ÷, where it would be the divisor.
            if (current.value.compareTo(BigDecimal.ZERO) == 0) {
                Toast.makeText(this, "Insert Value greater than 0", Toast.LENGTH_SHORT).show();
                return;
            }
            percentage = this.current.value.divide(HUNDRED, MathContext.DECIMAL64);
            newTotal = currentTotal.multiply(HUNDRED).divide(current.value, MathContext.DECIMAL64);
        }

        // The row keeps its operator kind, but the kind 6 row logged right after it restarts the
        // total when computeTotal replays the tape.
        CalcToken ptoken = pushEntry(current.value, current.kind);
        ptoken.spare = 8;
        ptoken.lastValue = percentage;

        pushEntry(newTotal, 6);
        setCurrentEntry(newTotal, 6);
        adapter.notifyDataSetChanged();
    }

    public void squareRoot()
    {
        // Margin mode ignores the root key.
        if (current.kind == 9) {
            return;
        }

        // Any pending operation is settled first, so the root is taken of its result; zero and
        // negative values are then refused.
        commitEntry();

        if (current.value == null || current.value.compareTo(BigDecimal.ZERO) <= 0) {
            return;
        }

        // A plain number gets only a start marker; the number itself is logged in the kind 7 row
        // below.
        if (current.kind == 1) {
            pushEntry(null, 1);
        }

        // Computed in double precision; new BigDecimal(double) keeps the exact binary value, so
        // roots such as √2 show many digits.
        double sq = Math.sqrt(current.value.doubleValue());
        Utils.logRoot(current.value.doubleValue());
        BigDecimal sqrt = new BigDecimal(sq);
        current.kind = 7;
        current.lastValue = sqrt;

        // Example: 16 gives a row (16, kind 7, lastValue 4) and then (4, 6); computeTotal skips
        // the kind 7 row.
        CalcToken output = new CalcToken(current.value, current.kind);
        output.value = current.value;
        output.lastValue = sqrt;

        history.add(output);
        pushEntry(sqrt, 6);
        setCurrentEntry(sqrt, 6);
        adapter.notifyDataSetChanged();
    }

    public void finishEntry()
    {
        if (current.value == null && current.kind == 1) {
            return;
        }

        BigDecimal entry = current.value;
        // A zero entry does not start margin mode.
        if (entry != null && entry.compareTo(BigDecimal.ZERO) == 0) {
            return;
        }

        // A pending margin is settled first; the kind 6 result this leaves makes commitEntry below
        // return at once.
        if (current.kind == 9) {
            applyMarginPercent();
        }

        if (current.kind == 1) {
            pushEntry(null, 1);
            pushEntry(current.value, 1);
            adapter.notifyDataSetChanged();
        } else {
            commitEntry();
        }

        // Margin mode: the next typed value is the margin percent, applied by equals, percent, an
        // operator, GST or MU. Example: 90 MU 10 = gives 100.
        setCurrentEntry(null, 9);
    }
}
