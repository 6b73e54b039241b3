/*
 * Drives an adding-machine style calculator screen: each button press in onClick edits the current
 * entry token, and committed entries go into the history list shown by the RecyclerView. The
 * current token's kind doubles as the pending operation, and operators, percent, markup and square
 * root push the operand and a kind-6 result row into history. No total is stored; computeTotal
 * replays the whole history each time, so rows must be pushed in entry order. Each change to
 * history is followed by an adapter notify call so the list stays in step. The memory register is
 * separate state, changed only by M+, M-, MC and all-clear.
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
import calc.adapter.CalculationAdapter;
import app.calc.CalcToken;
import app.finance.DecimalFormatter;

import com.jallatra.calculator.R;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.ArrayList;
import java.util.Iterator;

public class CalculatorActivity extends BaseActivity implements View.OnClickListener {
   /**
    * Base for all percent arithmetic, and the bound that a markup margin is checked against.
    */
   public static final BigDecimal HUNDRED = new BigDecimal(100);
   /**
    * Memory register: added to by M+, subtracted by M-, read by MR and reset to zero by MC and
    * all-clear.
    */
   public BigDecimal memory;
   public RecyclerView historyList;
   /**
    * Main display for the current value; appendDecimalPoint and evaluate test its text rather than
    * the token.
    */
   public TextView panel;
   public CalculationAdapter historyAdapter;
   /**
    * Committed rows in entry order; computeTotal replays them, so this order defines the running
    * total.
    */
   public ArrayList<CalcToken> history;
   /**
    * Shows the symbol for the current kind, which is the pending operator.
    */
   public TextView subPanel;
   // entry being typed; its kind holds the pending operation code
   public CalcToken current;

   /**
    * Starts with an empty plain-number entry, empty history and zero memory; the views are bound
    * only in onCreate, so no handler may run before it.
    */
   public CalculatorActivity() {
      this.history = new ArrayList<>();
      this.current = new CalcToken(null, 1);
      this.memory = BigDecimal.ZERO;
   }

   /**
    * Treats the current value as a margin percentage and grosses the running total up so the
    * margin is that share of the result: total 80 with 20 gives 80 × 100 / (100 − 20) = 100. A
    * history row holding the margin records the added amount (here 20) in lastValue, then the
    * result is pushed as a kind-6 row and becomes the current value.
    */
   public void applyMarkup() {
      if (this.current.value == null) {
         return;
      }

      // A margin of 100 leaves nothing to divide by, so the value is refused and cleared.
      if (this.current.value.compareTo(HUNDRED) == 0) {
         Toast.makeText(this, "Insert Value less than 100", Toast.LENGTH_SHORT).show();
         this.setValue(null);
         return;
      }

      BigDecimal total = this.computeTotal();
      BigDecimal scaledTotal = total.multiply(HUNDRED);
      // DECIMAL64 rounds to 16 significant digits, so a non-terminating quotient such as 100 / 3
      // does not throw.
      BigDecimal result = scaledTotal.divide(HUNDRED.subtract(this.current.value), MathContext.DECIMAL64);
      this.current.lastValue = result;
      CalcToken token = new CalcToken(this.current.value, this.current.kind);
      token.value = this.current.value;
      token.spare = 8;
      token.lastValue = this.current.lastValue.subtract(total);
      // Added directly rather than through pushEntry, so there is no insert notification; the
      // notifyDataSetChanged below covers it.
      this.history.add(token);
      this.pushEntry(this.current.lastValue, 6);
      this.setCurrentValue(this.current.lastValue, 6);
      this.historyAdapter.notifyDataSetChanged();
   }

   /**
    * Handles the MU key: folds a pending markup in, then either starts a new chain from a plain
    * number or evaluates the pending operation. It finally leaves an empty entry of kind 9, so the
    * next number typed is taken as a markup margin by the equal or percent key.
    */
   public void applyPendingOperation() {
      CalcToken token = this.current;
      // An empty plain entry or a zero value leaves everything as it is.
      if (token.value == null) {
         if (token.kind == 1) {
            return;
         }
      }

      if (token.value != null) {
         if (token.value.compareTo(BigDecimal.ZERO) == 0) {
            return;
         }
      }

      if (this.current.kind == 9) {
         this.applyMarkup();
      }

      // The null row is skipped by computeTotal and the value row then resets the total to this
      // number, opening a new chain.
      if (this.current.kind == 1) {
         this.pushEntry(null, 1);
         this.pushEntry(this.current.value, 1);
         this.historyAdapter.notifyDataSetChanged();
      } else {
         this.evaluate();
      }

      this.setCurrentValue(null, 9);
   }

   /**
    * Applies the current value as a percentage of the running total under the pending operator.
    * With total 200 and 10, add gives 220, subtract gives 180, and multiply gives 20 and records
    * 0.1. Divide with 25 on a total of 50 gives 200, treating the total as 25% of the result. Any
    * other kind, or no value, changes nothing.
    */
   public void applyPercent() {
      if (this.current.value == null) {
         return;
      }

      int kind = this.current.kind;
      if (kind != 2) {
         if (kind != 3) {
            if (kind != 4) {
               if (kind != 5) {
                  return;
               }
            }
         }
      }

      BigDecimal result = BigDecimal.ZERO;
      BigDecimal percentage;
      BigDecimal total = this.computeTotal();
      if (kind == 4) {
         percentage = this.current.value.divide(HUNDRED, MathContext.DECIMAL64);
         result = total.multiply(this.current.value).divide(HUNDRED, MathContext.DECIMAL64);
      } else if (kind == 2) {
         percentage = total.multiply(this.current.value).divide(HUNDRED, MathContext.DECIMAL64);
         result = total.add(percentage);
      } else if (kind == 3) {
         percentage = total.multiply(this.current.value).divide(HUNDRED, MathContext.DECIMAL64);
         result = total.subtract(percentage);
      } else {
         if (kind != 5) {
            percentage = result;
            result = percentage;
         } else {
            if (this.current.value.compareTo(BigDecimal.ZERO) == 0) {
               Toast.makeText(this, "Insert Value greater than 0", Toast.LENGTH_SHORT).show();
               return;
            }

            result = total.multiply(HUNDRED).divide(this.current.value, MathContext.DECIMAL64);
            percentage = this.current.value.divide(HUNDRED, MathContext.DECIMAL64);
         }
      }

      // computeTotal would apply this operand row as a plain operation, so the kind-6 row pushed
      // next is what sets the total to the percent result.
      CalcToken entry = this.pushEntry(this.current.value, this.current.kind);
      entry.spare = 8;
      entry.lastValue = percentage;
      this.pushEntry(result, 6);
      this.setCurrentValue(result, 6);
      this.historyAdapter.notifyDataSetChanged();
   }

   /**
    * After a result, the point starts a new number. A missing value becomes zero so the panel
    * shows zero plus the separator. A second press is ignored once the panel already contains the
    * separator. decimalPending is set when the separator is added to the panel but not to the
    * value.
    */
   public void appendDecimalPoint() {
      if (this.current.kind == 6) {
         this.setCurrentValue(null, 1);
      }

      CalcToken token = this.current;
      if (token.value == null) {
         token.value = BigDecimal.ZERO;
      }

      if (this.panel.getText().toString().contains(DecimalFormatter.decimalSeparator)) {
         ;
      } else {
         this.current.decimalPending = true;
         this.panel.setText(this.current.format() + DecimalFormatter.decimalSeparator);
      }
   }

   /**
    * Builds the new value by appending the digit text to displayValue() and parsing the result, so
    * "12" followed by "3" gives 123, and "00" adds two zeros at once.
    */
   public void appendDigit(String digit) {
      // After a result (6), a memory store or negated result (11) or kind 12, a digit starts a new
      // number instead of appending.
      int kind = this.current.kind;
      if (kind == 6) {
         this.setCurrentValue(null, 1);
      } else {
         if (kind == 11) {
            this.setCurrentValue(null, 1);
         } else if (kind == 12) {
            this.setCurrentValue(null, 1);
         }
      }

      BigDecimal value = new BigDecimal(this.current.displayValue() + digit);
      this.setValue(value);
   }

   /**
    * Drops the last character of displayValue() and reparses it, and a lone minus sign left from
    * "-5" counts as empty. An emptied plain number becomes zero, while an emptied operand becomes
    * null so its operator stays pending. A result is not edited; it is replaced by zero as a new
    * plain number.
    */
   public void backspace() {
      String text = this.current.displayValue();
      if (text.length() == 0) {
         return;
      }

      if (this.current.kind == 6) {
         this.setCurrentValue(BigDecimal.ZERO, 1);
      } else {
         text = text.substring(0, text.length() - 1);
         if (text.equals("-")) {
            text = "";
         }

         if (this.current.decimalPending) {
            this.current.decimalPending = false;
         }

         BigDecimal value;
         if (text.length() == 0) {
            if (this.current.kind == 1) {
               value = BigDecimal.ZERO;
            } else {
               value = null;
            }

            this.setValue(value);
         } else {
            this.setValue(new BigDecimal(text));
         }
      }
   }

   // Replays the history: kinds 1, 6 and 11 start from the entry's value, 2 to 5 add, subtract, multiply and divide.
   public BigDecimal computeTotal() {
      // Example: rows (null,1), (10,1), (5,2), (3,4) give 10, then 15, then 45, with the null row
      // skipped. A division row holding zero is skipped, leaving the total unchanged.
      BigDecimal total = BigDecimal.ZERO;
      Iterator<CalcToken> iterator = this.history.iterator();

      while(iterator.hasNext()) {
         CalcToken entry = iterator.next();
         if (entry.value == null) {
            continue;
         }

         int kind = entry.kind;
         if (kind != 1 && kind != 11) {
            if (kind != 2) {
               if (kind != 3) {
                  if (kind != 4) {
                     if (kind != 5) {
                        // Kinds 7 to 10 are ignored; each is followed by a kind-6 result that
                        // carries its effect.
                        if (kind != 6) {
                           continue;
                        }
                     } else {
                        if (entry.value.compareTo(BigDecimal.ZERO) == 0) {
                           continue;
                        }

                        total = total.divide(entry.value, MathContext.DECIMAL64);
                        continue;
                     }
                  } else {
                     total = total.multiply(entry.value, MathContext.DECIMAL64);
                     continue;
                  }
               } else {
                  total = total.subtract(entry.value, MathContext.DECIMAL64);
                  continue;
               }
            } else {
               total = total.add(entry.value, MathContext.DECIMAL64);
               continue;
            }
         }

         // Reached for kinds 1, 6 and 11: the total restarts from this row and discards everything
         // before it.
         total = entry.value;
      }

      return total;
   }

   /**
    * Commits the typed operand under the pending operator, then pushes the replayed total as a
    * kind-6 result and shows it. It does nothing when the entry is already a result or a plain
    * number, when dividing by zero, or when no operand was typed right after a start value or
    * result. With no operand in other cases, no operand row is pushed and the total is pushed
    * again as a result.
    */
   public void evaluate() {
      int kind = this.current.kind;
      if (kind != 6) {
         if (kind == 1) {
            return;
         }

         if (kind == 5) {
            BigDecimal divisor = this.current.value;
            if (divisor != null) {
               if (divisor.compareTo(BigDecimal.ZERO) == 0) {
                  Toast.makeText(this, "Cannot Divide By Zero", Toast.LENGTH_SHORT).show();
                  return;
               }
            }
         }

         if (this.history.size() > 0) {
            // kind now holds the last history row's kind, not the current one.
            kind = this.history.get(this.history.size() - 1).kind;
            if (this.current.value == null) {
               if (kind == 1) {
                  return;
               }

               if (kind == 6) {
                  return;
               }
            }
         }

         if (this.panel.getText().length() > 0) {
            CalcToken token = this.current;
            BigDecimal value = token.value;
            if (value != null) {
               this.pushEntry(value, token.kind);
            }
         }

         BigDecimal total = this.computeTotal();
         this.pushEntry(total, 6);
         this.setCurrentValue(total, 6);
         this.historyAdapter.notifyDataSetChanged();
      }
   }

   /**
    * Adds up every kind-6 result row in history, so results 15 and 45 give 60. The sum is shown as
    * a plain number, which the next operator commits as a new start value.
    */
   public void grandTotal() {
      BigDecimal sum = BigDecimal.ZERO;
      Iterator<CalcToken> iterator = this.history.iterator();

      while(iterator.hasNext()) {
         CalcToken entry = iterator.next();
         if (entry.kind == 6) {
            sum = sum.add(entry.value);
         }
      }

      this.setCurrentValue(sum, 1);
   }

   /**
    * Sets the pending operator (2 add, 3 subtract, 4 multiply, 5 divide, as wired in onClick) and
    * commits the typed operand. With nothing typed and empty history, the chain starts from zero.
    * A plain or kind-11 value first gets a null separator row so it starts a new chain. With no
    * value only the operator changes, so pressing + then − just swaps it.
    */
   public void handleOperator(int operator) {
      if (this.current.value == null) {
         if (this.history.size() == 0) {
            this.pushEntry(null, 1);
            this.pushEntry(BigDecimal.ZERO, 1);
            this.setCurrentValue(null, operator);
            this.historyAdapter.notifyDataSetChanged();
            return;
         }
      }

      if (this.current.kind == 1 || this.current.kind == 11) {
         this.pushEntry(null, 1);
      }

      CalcToken token = this.current;
      if (token.kind == 9) {
         if (this.current.value != null) {
            // Applying the markup leaves a kind-6 result in current, so the code below does not
            // push it again.
            this.applyMarkup();
         }
      }

      if (this.current.kind == 10) {
         if (this.current.value != null) {
            // The operator press is consumed: percent-of-total is applied and no operator is set.
            this.applyPercentOfTotal();
            return;
         }
      }

      BigDecimal value = token.value;
      if (value == null) {
         this.setOperator(operator);
         return;
      } else {
         int kind = token.kind;
         // A result is already in history as its kind-6 row, so it is not pushed twice.
         if (kind != 6) {
            this.pushEntry(value, kind);
         }
      }

      this.setCurrentValue(null, operator);
      this.historyAdapter.notifyDataSetChanged();
   }

   public void memoryAdd() {
      CalcToken token = this.current;
      BigDecimal value = token.value;
      if (value == null) {
         ;
      } else {
         // A plain number gets kind 11, so the next digit starts a new number; a pending
         // operation keeps its kind.
         if (token.kind == 1) token.kind = 11;
         this.memory = this.memory.add(value);
      }
   }

   public void memorySubtract() {
      CalcToken token = this.current;
      BigDecimal value = token.value;
      if (value == null) {
         ;
      } else {
         if (token.kind == 1) token.kind = 11;
         this.memory = this.memory.subtract(value);
      }
   }

   public void negate() {
      CalcToken token = this.current;
      if (token.value == null) {
         ;
      } else {
         // A negated result no longer matches its history row, so it becomes kind 11, which the
         // next operator commits as a new start value.
         this.setCurrentValue(token.value.negate(), token.kind == 6 ? 11 : token.kind);
      }
   }

   /**
    * Appends a row and notifies just that inserted position, then scrolls to it. It clears
    * decimalPending so a separator shown for the previous entry does not carry over. The new row
    * is returned so callers can set extra fields on it.
    */
   public CalcToken pushEntry(BigDecimal value, int kind) {
      CalcToken entry = new CalcToken(value, kind);
      this.history.add(entry);
      this.historyAdapter.notifyItemRangeInserted(this.history.size() - 1, 1);
      this.historyList.scrollToPosition(this.history.size() - 1);
      this.current.decimalPending = false;
      return entry;
   }

   /**
    * Removes one history row and loads its value and symbol into the two panels, which stay blank
    * for a null separator row; the current token's fields are not changed. Nothing happens while
    * the current entry is an empty plain number. The range-changed call refreshes rows from the
    * removed position onward, since their positions have shifted.
    */
   public void removeHistoryAt(int position) {
      CalcToken token = this.current;
      if (token.value == null && token.kind == 1) {
         ;
      } else {
         String symbol;
         TextView symbolView;
         if (this.history.get(position).value == null) {
            this.panel.setText("");
            symbolView = this.subPanel;
            symbol = "";
         } else {
            this.panel.setText(this.history.get(position).format());
            symbolView = this.subPanel;
            symbol = this.history.get(position).symbol();
         }

         symbolView.setText(symbol);
         this.history.remove(position);
         this.historyAdapter.notifyItemRangeRemoved(position, 1);
         this.historyAdapter.notifyItemRangeChanged(position, this.history.size());
      }
   }

   /**
    * The kind is stored before symbol() is read and the value before format(), so each panel shows
    * the new state.
    */
   public void setCurrentValue(BigDecimal value, int kind) {
      CalcToken token = this.current;
      token.kind = kind;
      this.subPanel.setText(token.symbol());
      token.value = value;
      this.panel.setText(token.format());
   }

   /**
    * Changes only the pending operator and its symbol; the value and the main panel stay as they
    * are.
    */
   public void setOperator(int kind) {
      CalcToken token = this.current;
      token.kind = kind;
      this.subPanel.setText(token.symbol());
   }

   public void setValue(BigDecimal value) {
      CalcToken token = this.current;
      token.value = value;
      this.panel.setText(token.format());
   }

   /**
    * Evaluates any pending operation first, then takes the square root of the resulting value. A
    * zero, negative or empty value, or a pending markup, leaves things unchanged. A kind-7 row
    * holding the radicand, with the root in lastValue, goes into history, followed by the kind-6
    * result.
    */
   public void squareRoot() {
      if (this.current.kind == 9) {
         ;
      } else {
         this.evaluate();
         BigDecimal value = this.current.value;
         if (value == null) {
            ;
         } else {
            if (value.compareTo(BigDecimal.ZERO) <= 0) {
               ;
            } else {
               int kind = this.current.kind;
               if (kind == 1) {
                  // A plain number first gets a null separator row, so the root's rows start a
                  // fresh chain.
                  this.pushEntry(null, 1);
               }

               double root = Math.sqrt(this.current.value.doubleValue());
               Utils.logRoot(this.current.value.doubleValue());
               // new BigDecimal(double) keeps the exact binary value of the double, so the result
               // can carry a long tail of digits.
               BigDecimal result = new BigDecimal(root);
               this.current.kind = 7;
               this.current.lastValue = result;
               CalcToken token = new CalcToken(this.current.value, this.current.kind);
               token.value = this.current.value;
               token.lastValue = result;
               this.history.add(token);
               this.pushEntry(result, 6);
               this.setCurrentValue(result, 6);
               this.historyAdapter.notifyDataSetChanged();
            }
         }
      }
   }

   /**
    * Returns memory, history and the current entry to their initial state, with the panel showing
    * zero and no symbol.
    */
   public void clearAll() {
      this.clearMemory();
      this.history.clear();
      CalcToken token = this.current;
      token.value = null;
      token.decimalPending = false;
      token.kind = 1;
      this.panel.setText("0");
      this.subPanel.setText("");
      this.historyAdapter.notifyDataSetChanged();
   }

   public void clearMemory() {
      this.memory = BigDecimal.ZERO;
   }

   @Override
   public void onClick(View view) {
      // Digits append, operators map to kinds 2 to 5, and equal and percent are rerouted to markup
      // or percent-of-total while kind 9 or 10 is pending.
      int id = view.getId();
      switch(id) {
      case R.id.GT:
         this.grandTotal();
         break;
      case R.id.MC:
         this.clearMemory();
         break;
      case R.id.MR:
         // A pending operation keeps its kind, so the recalled value becomes its operand.
         this.setCurrentValue(this.memory, this.current.kind == 6 || this.current.kind == 11 ? 1 : this.current.kind);
         break;
      case R.id.MU:
         this.applyPendingOperation();
         break;
      case R.id.add:
         this.handleOperator(2);
         break;
      case R.id.all_clear_button:
         this.clearAll();
         break;
      case R.id.backspace:
         this.backspace();
         break;
      case R.id.division:
         this.handleOperator(5);
         break;
      case R.id.double_zero:
         this.appendDigit("00");
         break;
      case R.id.eight:
         this.appendDigit("8");
         break;
      case R.id.equal: {
         int kind = this.current.kind;
         if (kind == 9) {
            this.applyMarkup();
         } else if (kind == 10) {
            this.applyPercentOfTotal();
         } else {
            this.evaluate();
         }
         break;
      }
      case R.id.five:
         this.appendDigit("5");
         break;
      case R.id.four:
         this.appendDigit("4");
         break;
      case R.id.m_minus:
         this.memorySubtract();
         break;
      case R.id.m_plus:
         this.memoryAdd();
         break;
      case R.id.modulus_button: {
         int kind = this.current.kind;
         if (kind == 9) {
            this.applyMarkup();
         } else if (kind == 10) {
            this.applyPercentOfTotal();
         } else {
            this.applyPercent();
         }
         break;
      }
      case R.id.multiplication:
         this.handleOperator(4);
         break;
      case R.id.nine:
         this.appendDigit("9");
         break;
      case R.id.one:
         this.appendDigit("1");
         break;
      case R.id.plus_minus_button:
         this.negate();
         break;
      case R.id.point:
         this.appendDecimalPoint();
         break;
      case R.id.root:
         this.squareRoot();
         break;
      case R.id.seven:
         this.appendDigit("7");
         break;
      case R.id.six:
         this.appendDigit("6");
         break;
      case R.id.subtraction:
         this.handleOperator(3);
         break;
      case R.id.three:
         this.appendDigit("3");
         break;
      case R.id.two:
         this.appendDigit("2");
         break;
      case R.id.undo_button:
         // With empty history, undo just blanks the panel; otherwise it removes the newest row.
         if (this.history.isEmpty()) {
            this.panel.setText("");
         } else {
            this.removeHistoryAt(this.history.size() - 1);
         }
         break;
      case R.id.zero:
         this.appendDigit("0");
         break;
      default:
         break;
      }

   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.calculator_activity);
      this.historyList = this.findViewById(R.id.ll);
      this.panel = this.findViewById(R.id.panel);
      this.subPanel = this.findViewById(R.id.panel2);
      this.findViewById(R.id.one).setOnClickListener(this);
      this.findViewById(R.id.two).setOnClickListener(this);
      this.findViewById(R.id.three).setOnClickListener(this);
      this.findViewById(R.id.four).setOnClickListener(this);
      this.findViewById(R.id.five).setOnClickListener(this);
      this.findViewById(R.id.six).setOnClickListener(this);
      this.findViewById(R.id.seven).setOnClickListener(this);
      this.findViewById(R.id.eight).setOnClickListener(this);
      this.findViewById(R.id.nine).setOnClickListener(this);
      this.findViewById(R.id.zero).setOnClickListener(this);
      this.findViewById(R.id.double_zero).setOnClickListener(this);
      this.findViewById(R.id.add).setOnClickListener(this);
      this.findViewById(R.id.subtraction).setOnClickListener(this);
      this.findViewById(R.id.multiplication).setOnClickListener(this);
      this.findViewById(R.id.division).setOnClickListener(this);
      this.findViewById(R.id.equal).setOnClickListener(this);
      this.findViewById(R.id.plus_minus_button).setOnClickListener(this);
      this.findViewById(R.id.root).setOnClickListener(this);
      this.findViewById(R.id.modulus_button).setOnClickListener(this);
      this.findViewById(R.id.undo_button).setOnClickListener(this);
      this.findViewById(R.id.backspace).setOnClickListener(this);
      this.findViewById(R.id.all_clear_button).setOnClickListener(this);
      this.findViewById(R.id.MU).setOnClickListener(this);
      this.findViewById(R.id.MC).setOnClickListener(this);
      this.findViewById(R.id.MR).setOnClickListener(this);
      this.findViewById(R.id.m_plus).setOnClickListener(this);
      this.findViewById(R.id.m_minus).setOnClickListener(this);
      this.findViewById(R.id.GT).setOnClickListener(this);
      TextView pointButton = this.findViewById(R.id.point);
      pointButton.setOnClickListener(this);
      // The point key shows DecimalFormatter's separator, the same one appendDecimalPoint writes
      // and tests for.
      pointButton.setText(DecimalFormatter.decimalSeparator);
      // The adapter is built over the history list that every handler appends to and notifies
      // about.
      this.historyAdapter = new CalculationAdapter(this.history);
      // Vertical, not reversed.
      this.historyList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
      this.historyList.setItemAnimator(new DefaultItemAnimator());
      this.historyList.setAdapter(this.historyAdapter);
      this.panel.setText("0");
   }

   /**
    * Takes the current value as a percentage of the running total and subtracts it: total 200 with
    * 10 gives 20, shown as 180 with kind 6. The operand row records the 20 in lastValue.
    */
   public void applyPercentOfTotal() {
      if (this.current.value == null) {
         return;
      }

      BigDecimal total = this.computeTotal();
      BigDecimal percentage = total.multiply(this.current.value).divide(HUNDRED, MathContext.DECIMAL64);
      CalcToken entry = this.current;
      entry.lastValue = percentage;
      entry = this.pushEntry(entry.value, entry.kind);
      CalcToken token = this.current;
      entry.value = token.value;
      entry.spare = 8;
      entry.lastValue = percentage;
      BigDecimal result = total.subtract(token.lastValue);
      this.setCurrentValue(result, 6);
      // Pushed after setCurrentValue, so this reads the result and kind 6 and becomes the row
      // computeTotal restarts from.
      this.pushEntry(token.value, token.kind);
      this.historyAdapter.notifyDataSetChanged();
   }
}
