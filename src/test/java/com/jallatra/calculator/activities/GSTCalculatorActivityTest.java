/*
 * Reruns the base class's tape-calculator tests against the GST screen by supplying its activity
 * class and its digit key ids. It then adds the ten GST keys to the shared key map under names
 * like '+18%' and '-18%', so press strings can mix them with digits. The added tests check both
 * the display result and the tape rows that split each tax into CGST and SGST halves.
 */
package com.jallatra.calculator.activities;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.jallatra.calculator.R;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Runs the tape calculator's tests on the GST screen, then its GST keys. */
@RunWith(RobolectricTestRunner.class)
public class GSTCalculatorActivityTest extends CalculatorActivityTest {
    /**
     * Same order as the gst_i and gst_e id arrays below; index i pairs a rate with its add and
     * remove keys.
     */
    private static final int[] RATES = {3, 5, 12, 18, 28};

    @Override
    protected Class<? extends Activity> screen() {
        return GSTCalculatorActivity.class;
    }

    @Override
    protected int[] digits() {
        return new int[] {R.id.c2_zero, R.id.c2_one, R.id.c2_two, R.id.c2_three, R.id.c2_four, R.id.c2_five, R.id.c2_six, R.id.c2_seven, R.id.c2_eight, R.id.c2_nine, R.id.c2_double_zero};
    }

    @Before
    public void gstKeys() {
        int[] add = {R.id.gst_i1, R.id.gst_i2, R.id.gst_i3, R.id.gst_i4, R.id.gst_i5};
        int[] remove = {R.id.gst_e1, R.id.gst_e2, R.id.gst_e3, R.id.gst_e4, R.id.gst_e5};
        for (int i = 0; i < RATES.length; i++) {
            keys.put("+" + RATES[i] + "%", add[i]);
            keys.put("-" + RATES[i] + "%", remove[i]);
        }
    }

    @Test
    public void gstAddedAndRemovedWithHalves() {
        press("1 0 0 0 +18%");
        assertEquals("=|1,180", shown());
        // 18% of 1,000 is 180, split evenly into 90 CGST and 90 SGST, for 1,180.
        assertEquals(Arrays.asList("", "1,000", "+ GST  18%  =  180", "CGST  9%  =  90", "SGST  9%  =  90", "= 1,180"), rows());
        press("AC 1 1 8 0 -18%");
        assertEquals("=|1,000", shown());
        // Removing 18% from 1,180 divides by 1.18, giving back 1,000 and the same 180 tax.
        assertEquals(Arrays.asList("", "1,180", "- GST  18%  =  180", "CGST  9%  =  90", "SGST  9%  =  90", "= 1,000"), rows());
        for (int rate : RATES) {
            press("AC 1 0 0 +" + rate + "%");
            // On 100, each rate adds exactly its own number, and removing the same rate returns
            // 100.
            assertEquals("=|" + (100 + rate), shown());
            press("-" + rate + "%");
            assertEquals("=|100", shown());
        }
    }

    @Test
    public void gstFinishesAPendingSumFirst() {
        press("1 0 0 + 5 +18%");
        // The pending 100 + 5 is settled to 105 first, then 18% of 105 is 18.9, with 9.45 for each
        // half.
        assertEquals("=|123.9", shown());
        assertEquals(Arrays.asList("", "100", "+ 5", "= 105", "+ GST  18%  =  18.9", "CGST  9%  =  9.45", "SGST  9%  =  9.45", "= 123.9"), rows());
    }
}
