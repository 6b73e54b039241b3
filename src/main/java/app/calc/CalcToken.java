package app.calc;

import app.finance.DecimalFormatter;

import java.math.BigDecimal;

/**
 * Single calculator token with its display value and operator kind.
 */
public class CalcToken {

  /**
   * A null value makes both format() and displayValue() return an empty string.
   */
  public BigDecimal value;
  public int kind;            // Operator kind, see symbolFor()
  public int spare;
  public boolean decimalPending;
  public BigDecimal lastValue;

  /**
   * Constructor to initialize token
   */
  public CalcToken(final BigDecimal value, final int kind) {
    this.value = value;
    this.kind = kind;
  }

  /**
   * Formats the value for display.
   */
  public String format (){

    if(this.value== null){
      return "";
    }

    // Results of "=", "√" and "%" are formatted with 3, all others with -1.
    return DecimalFormatter.formatDecimal(this.value, this.kind == 6 || this.kind == 7 || this.kind == 8 ? 3 : -1);
  } 

  // Resolves operator symbol directly from token kind
  public String symbolFor(int kind){
    // Kinds 1, 11, 12 and any unlisted kind map to "", so this never returns null.
    switch (kind) {
      case 1: return "";
      case 2: return "+";
      case 3: return "-";
      case 4: return "×";
      case 5: return "÷";
      case 6: return "=";
      case 7: return "√";
      case 8: return "%";
      case 9: return "+ MU";
      case 10: return "- DIS";
      case 11: return "";
      case 12: return "";
      case 13: return "+ GST";
      case 14: return "- GST";
      case 15: return "CGST";
      case 16: return "SGST";
    }
    return "";
  }

  // Returns full string value, handling decimal placeholder if pending
  public String displayValue() {

    if(this.value== null){
      return "";
    }


    // The flag is cleared on read, so only the first call shows the trailing dot: 12 gives "12.",
    // then "12".
    if (decimalPending) {
      decimalPending = false;
      // toPlainString never uses exponent form, so 1E+3 shows as "1000".
      return this.value.toPlainString() + ".";
    } else {
      return this.value.toPlainString();
    }
  }

  // Returns operator symbol from token kind
  public String symbol() {
    return symbolFor(kind);
  }

}
