/*
 * Checks amountInWords with the Indian and international scale tables and the rupee and dollar
 * word forms. The tests cover grouping into lakh and crore versus thousand, million and billion,
 * singular and plural units and sub-units, empty output for zero, negative and tiny amounts, and
 * amounts too large for the biggest scale word.
 */
package app.finance;

import static app.finance.NumberWords.*;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NumberWordsTest {
    /**
     * The two helpers differ only in scale table, word forms and the final integer argument.
     */
    private static String inr(String amount) {
        return amountInWords(amount, indianScales, rupeeForms, 2);
    }

    private static String usd(String amount) {
        return amountInWords(amount, internationalScales, dollarForms, 3);
    }

    @Test
    public void indianAndInternationalScales() {
        // 101000 groups as 1,01,000 on the Indian scale but as 101,000 internationally, hence One
        // Lakh, One Thousand versus One Hundred and One Thousand.
        assertEquals("One Lakh, One Thousand Rupees", inr("101000"));
        assertEquals("One Hundred and One Thousand Dollars", usd("101000"));
        assertEquals("Twenty Five Lakh Rupees", inr("2500000"));
        assertEquals("Two Million, Five Hundred Thousand Dollars", usd("2500000"));
        assertEquals("Ninety Nine Crore, Ninety Nine Lakh, Ninety Nine Thousand, Nine Hundred and Ninety Nine Rupees", inr("999999999"));
        assertEquals("Nine Hundred and Ninety Nine Million, Nine Hundred and Ninety Nine Thousand, Nine Hundred and Ninety Nine Dollars", usd("999999999"));
    }

    @Test
    public void pluralsPaiseAndCents() {
        assertEquals("One Rupee", inr("1.00"));
        assertEquals("One Dollar and Fifty Cents", usd("1.5"));
        assertEquals("Two Rupees and One Paisa", inr("2.01"));
        // 0.5 is read as fifty hundredths, and 10.005 below gives no paise, so digits past the
        // second decimal place add no words here.
        assertEquals("Fifty Paise", inr("0.5"));
        assertEquals("One Cent", usd("0.01"));
        assertEquals("Ten Rupees", inr("10.005"));
    }

    @Test
    public void zeroAndNegativesGiveNothing() {
        assertEquals("", inr("0"));
        assertEquals("", usd("-5"));
        // 0.001 has neither a whole part nor any hundredths, so, like 0 and -5, it yields the
        // empty string.
        assertEquals("", inr("0.001"));
    }

    @Test
    public void amountsPastNineDigits() {
        assertEquals("One Hundred and Twenty Three Crore, Forty Five Lakh, Sixty Seven Thousand, Eight Hundred and Ninety Rupees", inr("1234567890"));
        // Past crore, the number of crores is itself worded on the Indian scale: 10000000000 is
        // 1000 crore.
        assertEquals("One Thousand Crore Rupees", inr("10000000000"));
        // 10010000000000000 is 1001000000 crore, which reads One Hundred Crore, Ten Lakh followed
        // by a trailing Crore, so the scales nest.
        assertEquals("One Hundred Crore, Ten Lakh Crore Rupees", inr("10010000000000000"));
        // 123456789012345 splits into 12345678 crore and 90,12,345, and each half is worded on its
        // own.
        assertEquals("One Crore, Twenty Three Lakh, Forty Five Thousand, Six Hundred and Seventy Eight Crore, Ninety Lakh, Twelve Thousand, Three Hundred and Forty Five Rupees", inr("123456789012345"));
        assertEquals("One Billion, Two Hundred and Thirty Four Million, Five Hundred and Sixty Seven Thousand, Eight Hundred and Ninety Dollars", usd("1234567890"));
        assertEquals("Twelve Billion, Three Hundred and Forty Five Million, Six Hundred and Seventy Eight Thousand, Nine Hundred and One Dollars", usd("12345678901"));
        // Billion is the largest international word, so 10^12 reads as One Thousand Billion.
        assertEquals("One Thousand Billion Dollars", usd("1000000000000"));
    }
}
