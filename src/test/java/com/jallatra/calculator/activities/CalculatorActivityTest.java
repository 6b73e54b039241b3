/*
 * Drives the tape calculator through its key buttons by name, idles the main looper, then reads
 * the two display panels and the history list. setUp maps each key name to a view id and builds
 * the activity that screen() returns. press splits a space-separated key string into clicks.
 * screen and digits are protected hooks, so a subclass can point the same tests at another
 * activity with the same ids.
 */
package com.jallatra.calculator.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jallatra.calculator.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Presses the tape calculator's keys and reads its panels and history rows; GSTCalculatorActivityTest reruns these on its twin. */
@RunWith(RobolectricTestRunner.class)
public class CalculatorActivityTest {
    protected final Map<String, Integer> keys = new HashMap<>();
    protected Activity activity;

    protected Class<? extends Activity> screen() {
        return CalculatorActivity.class;
    }

    protected int[] digits() {
        return new int[] {R.id.zero, R.id.one, R.id.two, R.id.three, R.id.four, R.id.five, R.id.six, R.id.seven, R.id.eight, R.id.nine, R.id.double_zero};
    }

    @Before
    public void setUp() {
        String[] names = "0 1 2 3 4 5 6 7 8 9 00 . +/- BS + - x / = % ROOT MU GT M+ M- MR MC UNDO AC".split(" ");
        int[] ids = {R.id.point, R.id.plus_minus_button, R.id.backspace, R.id.add, R.id.subtraction, R.id.multiplication, R.id.division, R.id.equal,
                R.id.modulus_button, R.id.root, R.id.MU, R.id.GT, R.id.m_plus, R.id.m_minus, R.id.MR, R.id.MC, R.id.undo_button, R.id.all_clear_button};
        for (int i = 0; i < names.length; i++) {
            // The first 11 names map in order to digits() (0 to 9, then 00), and the rest map to
            // ids starting from name 11. The two arrays must stay aligned: AC is names[28] and
            // ids[17].
            keys.put(names[i], i < 11 ? digits()[i] : ids[i - 11]);
        }
        activity = Robolectric.buildActivity(screen()).setup().get();
    }

    /**
     * Keys are clicked synchronously, then the looper is idled once so that posted work, such as
     * toasts and list updates, runs before any assertion.
     */
    protected void press(String sequence) {
        for (String key : sequence.split(" ")) {
            activity.findViewById(keys.get(key)).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The operator panel and the main panel, as "panel2|panel". */
    protected String shown() {
        return ((TextView) activity.findViewById(R.id.panel2)).getText() + "|" + ((TextView) activity.findViewById(R.id.panel)).getText();
    }

    @SuppressWarnings("unchecked")
    protected List<String> rows() {
        RecyclerView list = activity.findViewById(R.id.ll);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Each position is bound into a fresh holder outside the RecyclerView's layout, so
            // rows are read even when they are off screen. Each item view is cast to TextView and
            // its text is trimmed.
            RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(list, adapter.getItemViewType(i));
            adapter.onBindViewHolder(holder, i);
            rows.add(((TextView) holder.itemView).getText().toString().trim());
        }
        return rows;
    }

    @Test
    public void wholeSumIsLoggedStepByStep() {
        press("1 2 + 3 0 x 2 =");
        assertEquals("=|84", shown());
        // The history starts with an empty row, then logs the first operand, each operator with
        // its operand, and the result.
        assertEquals(Arrays.asList("", "12", "+ 30", "× 2", "= 84"), rows());
    }

    @Test
    public void totalsRunLeftToRightAndDivideByZeroIsRefused() {
        // 10 - 4 / 2 gives 3, so operators apply left to right with no precedence.
        press("1 0 - 4 / 2 =");
        assertEquals("=|3", shown());
        press("AC 5 / 0 =");
        assertEquals("Cannot Divide By Zero", ShadowToast.getTextOfLatestToast());
        // Division by zero shows a toast and logs nothing after 5; the 5 stays usable, so + 1 =
        // then gives 6.
        assertEquals(Arrays.asList("", "5"), rows());
        press("+ 1 =");
        assertEquals("=|6", shown());
    }

    @Test
    public void percentAppliesToEachOperator() {
        // Each case is 200, an operator, a value, then %. + and - apply 10% of 200 = 20, x gives
        // 200 × 0.1 = 20, and / gives 200 ÷ 0.5 = 400. The third entry is the logged percent row.
        String[][] cases = {{"+ 1 0", "=|220", "+  10%  =  20"}, {"- 1 0", "=|180", "-  10%  =  20"}, {"x 1 0", "=|20", "×  10%  =  0.1"}, {"/ 5 0", "=|400", "÷  50%  =  0.5"}};
        for (String[] c : cases) {
            press("AC 2 0 0 " + c[0] + " %");
            assertEquals(c[1], shown());
            assertEquals(Arrays.asList("", "200", c[2], c[1].replace("|", " ")), rows());
        }
        // A 0% divisor is refused with a toast.
        press("AC 2 0 0 / 0 %");
        assertEquals("Insert Value greater than 0", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void markupAndRootLogTheirSteps() {
        // MU shows "+ MU" and waits for the percentage: 80 with 20 ends at 100, that is 80 / (1 -
        // 0.20).
        press("8 0 MU");
        assertEquals("+ MU|", shown());
        press("2 0 =");
        assertEquals("=|100", shown());
        assertEquals(Arrays.asList("", "80", "+ MU  20%  =  20", "= 100"), rows());
        // ROOT first completes 9 + 7 = 16, then logs √16 = 4 and shows 4.
        press("AC 9 + 7 ROOT");
        assertEquals("=|4", shown());
        assertEquals(Arrays.asList("", "9", "+ 7", "= 16", "√16  =  4", "= 4"), rows());
        press("AC 8 0 MU 1 0 0 =");
        // A markup of 100 or more is refused with a toast.
        assertEquals("Insert Value less than 100", ShadowToast.getTextOfLatestToast());
        press("1 0 0 + 5 =");
        assertEquals("=|85", shown());
    }

    @Test
    public void memoryKeysAndGrandTotal() {
        // Memory holds 5 + 2 - 3 = 4; MC clears it, so MR then recalls 0.
        press("5 M+ 2 M+ 3 M- MR");
        assertEquals("|4", shown());
        press("MC MR");
        assertEquals("|0", shown());
        // GT sums the results of each =: 8 + 12 = 20.
        press("5 + 3 = 7 + 5 = GT");
        assertEquals("|20", shown());
        // M+ during entry neither adds a history row nor changes the sum, and MR later recalls the
        // stored 5, so 2 + MR = 7.
        press("AC 5 M+ + 3 =");
        assertEquals("=|8", shown());
        assertEquals(Arrays.asList("", "5", "+ 3", "= 8"), rows());
        press("2 + MR =");
        assertEquals("=|7", shown());
        // M+ on the second operand leaves the pending addition intact: 2 + 5 = 7.
        press("AC 2 + 5 M+ =");
        assertEquals("=|7", shown());
    }

    @Test
    public void editingKeysUndoBackspaceSignAndPoint() {
        // BS drops the 3, a repeated point is ignored, and a point after 5 adds nothing, leaving
        // 12.5.
        press("1 2 3 BS . . 5 .");
        assertEquals("|12.5", shown());
        press("+/-");
        assertEquals("|-12.5", shown());
        // A leading point starts from 0, so .5 negated shows -0.5.
        press("AC . 5 +/-");
        assertEquals("|-0.5", shown());
        // +/- on a result negates it as the next operand: -5 + 1 = -4.
        press("AC 2 + 3 = +/- + 1 =");
        assertEquals("=|-4", shown());
        press("AC 1 2 00");
        assertEquals("|1,200", shown());
        // The first UNDO removes the result row while the panel still shows 15; a second UNDO goes
        // back to + with 3 pending.
        press("AC 1 2 + 3 = UNDO");
        assertEquals("=|15", shown());
        assertEquals(Arrays.asList("", "12", "+ 3"), rows());
        press("UNDO");
        assertEquals("+|3", shown());
        // AC resets the panels to 0 and empties the history, including its leading blank row.
        press("AC");
        assertEquals("|0", shown());
        assertEquals(0, rows().size());
    }
}
