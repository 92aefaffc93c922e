/*
 * Plain mutable pair of a currency's display text and its sign; both fields are package-visible
 * and are stored exactly as given, with no checks.
 */
package calculator.loan.credit.object;

public class Divisa {
    String textDivisa, signoDivisa;

    public Divisa(String textDivisa, String signoDivisa) {
        this.textDivisa = textDivisa;
        this.signoDivisa = signoDivisa;
    }

    public String getTextDivisa() {
        return textDivisa;
    }

    public void setTextDivisa(String textDivisa) {
        this.textDivisa = textDivisa;
    }

    public String getSignoDivisa() {
        return signoDivisa;
    }

    public void setSignoDivisa(String signoDivisa) {
        this.signoDivisa = signoDivisa;
    }
}
