/*
 * Formats BigDecimal amounts for display after rounding them half-even to two decimals. The
 * spannable variants format with one shared default-locale DecimalFormat and then tint its
 * grouping separators. toFixedString gives plain text with no grouping. A setting made on the
 * shared format by one method carries over to later calls.
 */
package app.finance;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.Locale;

public class CurrencyFormat {
    public static final DecimalFormat format;
    /**
     * Twenty significant digits, truncating toward zero; LoanCalculator uses it to divide the
     * monthly rate and to update the balance.
     */
    public static final MathContext mathContext;
    public static char groupingSeparator;

    static {
        mathContext = new MathContext(20, RoundingMode.DOWN);
        format = new DecimalFormat();
        groupingSeparator = format.getDecimalFormatSymbols().getGroupingSeparator();
    }

    // Tints every grouping separator with translucent black.
    public static Spannable highlightSeparators(String amount) {
        SpannableString spannable = new SpannableString(amount);
        for (int i = 0; i < amount.length(); ++i) {
            if (amount.charAt(i) == groupingSeparator) {
                spannable.setSpan(new ForegroundColorSpan(68 << 24), i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannable;
    }

    public static Spannable toSpannableMoney(BigDecimal bigDecimal) {
        BigDecimal d = bigDecimal.setScale(2, RoundingMode.HALF_EVEN);
        // This changes the shared format, so later toSpannableAmount calls also show at least two
        // fraction digits, e.g. 5 in an English locale becomes "5.00".
        format.setMinimumFractionDigits(2);
        String textAmount = format.format(d);
        return highlightSeparators(textAmount);
    }

    public static Spannable toSpannableAmount(BigDecimal bigDecimal) {
        BigDecimal d = bigDecimal.setScale(2, RoundingMode.HALF_EVEN);
        String textAmount = format.format(d);
        return highlightSeparators(textAmount);
    }

    public static String toFixedString(BigDecimal bigDecimal) {
        BigDecimal d = bigDecimal.setScale(2, RoundingMode.HALF_EVEN);
        // Locale.ENGLISH keeps a dot as separator on any device locale; 1234.567 rounds to 1234.57
        // and prints as "1234.57", with no grouping.
        return String.format(Locale.ENGLISH, "%.2f", d);
    }
}
