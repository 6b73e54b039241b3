/*
 * Opens the EMI schedule screen with the string extras the calculators send, then checks the
 * rendered rows and the shared schedule text. The open helper builds that intent and runs the full
 * lifecycle, so each call yields a ready screen for one loan. The mode is 1 for a tenure in years
 * or 2 for one in months.
 */
package com.jallatra.calculator.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jallatra.calculator.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EMIDetailsActivityTest {
    // The loan as the calculators put it in the extras.
    EMIDetailsActivity open(String tenure, int mode) {
        Intent loan = new Intent().putExtra("principal_amt", "100000").putExtra("interest_rate", "10")
                .putExtra("loan_tenure", tenure).putExtra("loan_tenure_mode", mode);
        return Robolectric.buildActivity(EMIDetailsActivity.class, loan).setup().get();
    }

    @Test
    public void listsTheScheduleAndSharesIt() {
        EMIDetailsActivity d = open("1", 1);
        RecyclerView list = d.findViewById(R.id.emi_details_recycler_view);
        // A tall manual layout makes the RecyclerView bind all 13 items at once, so getChildAt can
        // reach every row.
        list.layout(0, 0, 1000, 10000);
        assertEquals(13, list.getChildCount());
        String[] rows = new String[13];
        for (int i = 0; i < 13; i++) {
            ViewGroup row = (ViewGroup) list.getChildAt(i);
            rows[i] = "";
            // Each row's first four text views, joined with '|', give one comparable string.
            for (int j = 0; j < 4; j++) rows[i] += ((TextView) row.getChildAt(j)).getText() + "|";
        }
        assertEquals("EMI|Interest|Principal|Balance|", rows[0]);
        // First instalment: 100,000 × 10% / 12 = 833.33 interest; 8,791.59 − 833.33 = 7,958.26
        // principal; 100,000 − 7,958.26 = 92,041.74 left.
        assertEquals("1|833.33|7,958.26|92,041.74|", rows[1]);
        for (int i = 2; i < 12; i++) assertTrue(rows[i], rows[i].startsWith(i + "|"));
        // Last instalment: 72.66 + 8,718.93 = 8,791.59, and the balance ends at exactly 0.00.
        assertEquals("12|72.66|8,718.93|0.00|", rows[12]);

        d.findViewById(R.id.button_share).performClick();
        Intent chooser = shadowOf(d).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String shared = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(shared, shared.startsWith("EMI Amount = 8,791.59\nNumber of Installments = 12"));
        // The shared table puts principal before interest, unlike the on-screen columns, and drops
        // thousands separators.
        assertTrue(shared, shared.contains("EMI no., Principal, Interest, EMI Amount, Balance\n\n"
                + "1,  7958.26,  833.33,  8791.59,  92041.74\n2,  8024.57,"));
        assertTrue(shared, shared.endsWith("\n12,  8718.93,  72.66,  8791.59,  0.00\n"));

        // 12 months: the same 12 rows
        assertEquals(13, ((RecyclerView) open("12", 2).findViewById(R.id.emi_details_recycler_view)).getAdapter().getItemCount());
    }
}
