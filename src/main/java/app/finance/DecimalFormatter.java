package app.finance;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

public class DecimalFormatter {
    public static final DecimalFormat format;
    public static final String decimalSeparator;

    static {
        format = new DecimalFormat();
        decimalSeparator = format.getDecimalFormatSymbols().getDecimalSeparator() + "";
    }

    public static String formatDecimal(BigDecimal decimal, int decimalPlaces) {
        String decimalText = decimal.toPlainString();
        // Rounding happens only when there is a fraction and decimalPlaces is non-negative.
        // Stripping zeros turns 2.00 into "2", which takes the else branch.
        if (decimalText.contains(".") && decimalPlaces >= 0) {
            decimal = decimal.setScale(decimalPlaces, RoundingMode.HALF_EVEN);
            decimalText = decimal.stripTrailingZeros().toPlainString();
        }
        if (decimalText.contains(".")) {
            String[] parts = decimalText.split("\\.");
            // Only the integer part is grouped. In an English locale, 1234567.125 at 2 places
            // gives "1,234,567.12". An integer part of "-0" parses as 0, so its sign is kept here.
            return (parts[0].equals("-0") ? "-" : "") + format.format(new BigDecimal(parts[0])) + decimalSeparator + parts[1];
        } else {
            return format.format(decimal);
        }
    }
}
