/*
 * Two static helpers: calculateEmi evaluates the standard EMI formula in BigDecimal under
 * CurrencyFormat's shared MathContext, and logTag returns the tag that Utils.logRoot logs under.
 */
package base.util;

import app.finance.CurrencyFormat;
import app.finance.loan.LoanCalculator;

import java.math.BigDecimal;
import java.math.MathContext;

public final class AppUtils
{
    /**
     * EMI = P * r * (1 + r)^n / ((1 + r)^n - 1), with r the monthly rate and n the installments.
     */
    public static BigDecimal calculateEmi(LoanCalculator calculator)
    {
        MathContext mathContext = CurrencyFormat.mathContext;
        BigDecimal rate = calculator.getMonthlyRate();
        // intValue drops any fraction of the installment count, and the power is rounded to the
        // shared context's precision.
        BigDecimal growth = BigDecimal.ONE.add(rate).pow(calculator.getInstallments().intValue(), mathContext);
        return calculator.principal.multiply(rate).multiply(growth)
                .divide(growth.subtract(BigDecimal.ONE), mathContext);
    }

    public static String logTag()
    {
        return "Calculator";
    }
}
