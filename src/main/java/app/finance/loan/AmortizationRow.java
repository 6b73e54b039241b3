/*
 * One schedule month: interest charged, principal repaid, balance left.
 */
package app.finance.loan;

import java.math.BigDecimal;

public class AmortizationRow {
    public BigDecimal interest;
    public BigDecimal principal;
    public BigDecimal balance;
}
