/*
 * Spells a positive amount in English words with a currency, e.g. "Twelve Lakh, Thirty Four
 * Thousand, Five Hundred and Sixty Seven Rupees and Fifty Paise". amountInWords stores the chosen
 * scale and currency names in the static scaleNames and currencyNames. It then cuts the integer
 * part into digit groups and spells each with a recursive toWords. The int overload splits the
 * Indian way (thousand, lakh, crore) and the long overload the international way (thousand,
 * million, billion). Both overloads read scaleNames, so it must be set before either is called.
 */
package app.finance;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class NumberWords {
    public static final String[] ones;
    public static final String[] tens;
    public static final String[] indianScales;
    public static final String[] internationalScales;
    public static final String[] rupeeForms;
    public static final String[] dollarForms;
    public static String[] scaleNames;
    /**
     * Indexes 0 and 1 are the singular and plural main unit, 2 and 3 the singular and plural
     * fraction unit.
     */
    public static String[] currencyNames;

    static {
        ones = new String[]{"", "One", "Two", "Three", "Four", "Five", "Six", "Seven", "Eight", "Nine", "Ten", "Eleven", "Twelve", "Thirteen", "Fourteen", "Fifteen", "Sixteen", "Seventeen", "Eighteen", "Nineteen"};
        tens = new String[]{"", "", "Twenty", "Thirty", "Forty", "Fifty", "Sixty", "Seventy", "Eighty", "Ninety"};
        indianScales = new String[]{" Hundred", " Thousand,", " Lakh,", " Crore,"};
        internationalScales = new String[]{" Hundred", " Thousand,", " Million,", " Billion,"};
        rupeeForms = new String[]{" Rupee", " Rupees", " Paisa", " Paise"};
        dollarForms = new String[]{" Dollar", " Dollars", " Cent", " Cents"};
    }

    /**
     * Needs number >= 0, and 0 yields the empty string; 45678 becomes toWords(45) plus the
     * thousand name, then "Six Hundred and Seventy Eight".
     */
    public static String toWords(int number) {
        String words = "";
        if (number < 20) {
            words = ones[number];
        } else if (number < 100) {
            words = tens[number / 10];
            int o = number % 10;
            if (o > 0) {
                words += " " + toWords(o);
            }
        } else if (number < 1000) {
            words = ones[number / 100] + scaleNames[0];
            int o = number % 100;
            if (o > 0) {
                words += " and " + toWords(o);
            }
        } else if (number < 100_000) {
            words = toWords(number / 1000) + scaleNames[1];
            int o = number % 1000;
            if (o > 0) {
                words += " " + toWords(o);
            }
        } else if (number < 10_000_000) {
            words = toWords(number / 100_000) + scaleNames[2];
            int o = number % 100_000;
            if (o > 0) {
                words += " " + toWords(o);
            }
        } else {
            // From ten million up, the crore count can itself pass one hundred: 2147483647 spells
            // "Two Hundred and Fourteen" before the crore name.
            words = toWords(number / 10_000_000) + scaleNames[3];
            int o = number % 10_000_000;
            if (o > 0) {
                words += " " + toWords(o);
            }
        }
        return words;
    }

    /**
     * Same recursion with international thresholds; the else branch passes the quotient by one
     * billion back through this method.
     */
    public static String toWords(long number) {
        String words = "";
        if (number < 20) {
            words = ones[(int) number];
        } else if (number < 100) {
            words = tens[(int) number / 10];
            long o = number % 10;
            if (o > 0) {
                words += " " + toWords(o);
            }
        } else if (number < 1000) {
            words = ones[(int) number / 100] + scaleNames[0];
            long o = number % 100;
            if (o > 0) {
                words += " and " + toWords(o);
            }
        } else if (number < 1_000_000) {
            words = toWords(number / 1000) + scaleNames[1];
            long o = number % 1000;
            if (o > 0) {
                words += " " + toWords(o);
            }
        } else if (number < 1_000_000_000) {
            words = toWords(number / 1_000_000) + scaleNames[2];
            long o = number % 1_000_000;
            if (o > 0) {
                words += " " + toWords(o);
            }
        } else {
            words = toWords(number / 1_000_000_000) + scaleNames[3];
            long o = number % 1_000_000_000;
            if (o > 0) {
                words += " " + toWords(o);
            }
        }
        return words;
    }

    public static String collapseSpaces(String words) {
        // Trims, squeezes runs of spaces to one and drops one trailing comma, so "  One
        // Thousand," becomes "One Thousand".
        return words.trim().replaceAll(" +", " ").replaceAll(",$", "");
    }

    public static String amountInWords(String amount, String[] scales, String[] currencies, int scaleSize) {
        // Non-numeric text throws NumberFormatException here; zero or a negative value gives the
        // empty string.
        BigDecimal value = new BigDecimal(amount);
        if (value.compareTo(BigDecimal.ZERO) <= 0) {
            return "";
        }
        scaleNames = scales;
        currencyNames = currencies;
        int paisaPart = 0;
        String mainString = amount;
        // Only text with a dot is rounded and split: "1234567.5" becomes 1234567.50, giving
        // mainString "1234567" and paisaPart 50, and value keeps just the integer part for the
        // singular or plural choice.
        if (amount.contains(".")) {
            value = value.setScale(2, RoundingMode.HALF_EVEN);
            String[] parts = value.toPlainString().split("\\.");
            mainString = parts[0];
            value = new BigDecimal(mainString);
            if (parts.length > 1) {
                paisaPart = Integer.valueOf(parts[1]);
            }
        }
        String wordsHolder = "";
        // Mode 2 splits off seven-digit groups, any other mode nine-digit groups.
        if (scaleSize == 2) {
            // Up to nine digits fit one int toWords call, crore included; longer text gives its
            // last seven digits to a crore group, so "1000000000" ends as "One Hundred Crore"
            // after the empty seven-zero group.
            while (mainString.length() > 0) {
                if (mainString.length() > 9) {
                    wordsHolder = scaleNames[3] + " " + collapseSpaces(toWords(Integer.valueOf(mainString.substring(mainString.length() - 7)))) + " " + wordsHolder;
                    mainString = mainString.substring(0, mainString.length() - 7);
                } else {
                    wordsHolder = collapseSpaces(toWords(Integer.valueOf(mainString))) + " " + wordsHolder;
                    mainString = "";
                }
            }
        } else {
            // Same scheme with ten-digit calls and nine-digit billion groups, since toWords(long)
            // spells up to 9999999999 directly.
            while (mainString.length() > 0) {
                if (mainString.length() > 10) {
                    wordsHolder = scaleNames[3] + " " + collapseSpaces(toWords(Long.valueOf(mainString.substring(mainString.length() - 9)))) + " " + wordsHolder;
                    mainString = mainString.substring(0, mainString.length() - 9);
                } else {
                    wordsHolder = collapseSpaces(toWords(Long.valueOf(mainString))) + " " + wordsHolder;
                    mainString = "";
                }
            }
        }
        wordsHolder = collapseSpaces(wordsHolder);
        if (wordsHolder.length() > 0) {
            // An integer part of exactly 1 takes the singular name and anything above takes the
            // plural.
            wordsHolder = wordsHolder + " " + (value.compareTo(BigDecimal.ONE) > 0 ? currencyNames[1] : currencyNames[0]);
        }
        // For "0.4" the integer part spells nothing, so the result is "Forty" with the plural
        // fraction name; a single hundredth takes the singular.
        if (paisaPart > 0) {
            if (wordsHolder.length() > 0) {
                wordsHolder = wordsHolder + " and ";
            }
            wordsHolder = wordsHolder + " " + toWords(paisaPart) + " " + (paisaPart > 1 ? currencyNames[3] : currencyNames[2]);
        }
        return collapseSpaces(wordsHolder);
    }
}
