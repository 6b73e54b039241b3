/*
 * Holds one loan's principal, annual rate and tenure, and derives the EMI, monthly rate,
 * installment count, totals and an amortization schedule from them. setInputs must succeed first.
 * It sets balance to the principal and clears the cached values, which the getters then compute
 * lazily and keep until the next setInputs. buildSchedule uses up balance as it runs, and describe
 * builds a text summary from the getters.
 */
package app.finance.loan;

import android.util.Log;

import base.util.AppUtils;

import app.finance.CurrencyFormat;

import java.math.BigDecimal;
import java.util.ArrayList;

public class LoanCalculator {
    public ArrayList<AmortizationRow> schedule;
    public BigDecimal zero;
    public BigDecimal rate, principal, tenure;
    public BigDecimal balance, totalPayable, totalInterest;
    public BigDecimal emi, monthlyRate;
    public int tenureType;

    public LoanCalculator() {
        schedule = new ArrayList<>();
        zero = BigDecimal.ZERO;
        tenureType = 1;
    }

    public BigDecimal getBalance() {
        return balance;
    }

    public BigDecimal getEmi() {
        // Computed once by AppUtils.calculateEmi and cached until setInputs clears it.
        if (emi == null) {
            emi = AppUtils.calculateEmi(this);
        }
        return emi;
    }

    public BigDecimal getTotalInterest() {
        if (totalInterest == null) {
            // EMI 100 over 12 installments gives 1200 payable; with principal 1100 the interest is
            // 100.
            totalInterest = getTotalPayable().subtract(principal);
        }
        return totalInterest;
    }

    public BigDecimal getMonthlyRate() {
        if (monthlyRate == null) {
            // Divides the annual percentage by 12 months and by 100: 12 becomes 0.01.
            this.monthlyRate = getRate().divide(new BigDecimal(1200), CurrencyFormat.mathContext);
        }
        return monthlyRate;
    }

    // Tenure type 2 means the tenure is already given in months.
    public BigDecimal getInstallments() {
        if (tenureType != 2) {
            return tenure.multiply(new BigDecimal(12));
        } else {
            return tenure;
        }
    }

    public BigDecimal getTotalPayable() {
        if (totalPayable == null) {
            totalPayable = getEmi().multiply(getInstallments());
        }
        return totalPayable;
    }

    public ArrayList<AmortizationRow> buildSchedule() {
        schedule.clear();
        // Uses up the balance field, leaving it at zero or below, so a second call returns an
        // empty list until setInputs resets it.
        while (balance.compareTo(zero) > 0) {
            AmortizationRow row = new AmortizationRow();
            // For balance 1000, monthly rate 0.01 and EMI 510: interest 10, principal 500, new
            // balance 500.
            row.interest = getBalance().multiply(getMonthlyRate());
            row.principal = getEmi().subtract(row.interest);
            row.balance = getBalance().add(row.interest).subtract(getEmi(), CurrencyFormat.mathContext);
            // A row with a positive balance is always kept; the row that takes the balance to zero
            // or below is kept only while the list is shorter than the whole-number installment
            // count.
            if (row.balance.compareTo(zero) > 0 || getInstallments().intValue() > schedule.size()) {
                schedule.add(row);
            }
            balance = row.balance;
        }
        return schedule;
    }

    // Approximates the annual rate in percent from principal, EMI and number of installments.
    public BigDecimal getRate() {
        double rate, emi;
        // Runs only when no rate is set; setInputs always sets one, so after it the entered rate
        // comes back unchanged.
        if (this.rate == null) {
            double p = principal.doubleValue();
            emi = getEmi().doubleValue();
            double i = getInstallments().doubleValue();
            i = Math.log(1 / i + 1) / Math.log(2);
            double a, b;
            a = emi / p + 1;
            b = 1 / i;
            rate = (Math.pow(Math.pow(a, b) - 1, i) - 1) * 1200;
            this.rate = new BigDecimal(rate);
        }
        return this.rate;
    }

    public static String describe(LoanCalculator calculator) {
        // Appending a Spannable copies only its characters, so the separator tint is lost in this
        // string.
        String details = new StringBuilder("EMI Amount = ").append(CurrencyFormat.toSpannableAmount(calculator.getEmi())).append("\nNumber of Installments = ").append(calculator.getInstallments())
                .append("\n\nPrincipal Amount = ").append(CurrencyFormat.toSpannableAmount(calculator.principal))
                .append("\nInterest Rate = ").append(calculator.getRate()).append("%")
                .append("\nLoan Tenure = ").append(calculator.tenure).append(" ").append(calculator.tenureType == 1 ? "Years" : "Months")
                .append("\n\nTotal Payable Amount = ").append(CurrencyFormat.toSpannableAmount(calculator.getTotalPayable()))
                .append("\nTotal Payable Interest = ").append(CurrencyFormat.toSpannableAmount(calculator.getTotalInterest())).toString();
        return details;
    }

    public boolean setInputs(String principal, String rate, String tenure) {
        if (principal.length() == 0 || rate.length() == 0 || tenure.length() == 0) {
            return false;
        }
        try {
            // compareTo treats "0", "0.00" and "-0" as zero, so each is rejected; unparsable text
            // throws NumberFormatException, which is caught below.
            if (new BigDecimal(principal).compareTo(zero) == 0 || new BigDecimal(rate).compareTo(zero) == 0 || new BigDecimal(tenure).compareTo(zero) == 0) {
                return false;
            }
        } catch (Exception e) {
            Log.e(AppUtils.logTag(), "" + e.getMessage());
            return false;
        }
        this.principal = new BigDecimal(principal);
        this.rate = new BigDecimal(rate);
        this.tenure = new BigDecimal(tenure);
        // The schedule starts from the full principal, and clearing the caches makes the getters
        // recompute from the new inputs.
        balance = this.principal;
        emi = null;
        totalInterest = null;
        totalPayable = null;
        monthlyRate = null;
        return true;
    }
}
