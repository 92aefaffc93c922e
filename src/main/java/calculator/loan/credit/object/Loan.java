/*
 * Holds one row of a loan payment table as five display-ready strings: the row number, the
 * interest, the principal paid, the remaining balance and the payment.
 */
package calculator.loan.credit.object;

public class Loan {
    /**
     * These fields are package-visible, so classes in this package can skip the setters; nothing
     * here parses or checks the strings, so all number formatting must be done before
     * construction.
     */
    String indice, interes, capital, saldo,cuota;

    public Loan(String indice, String interes, String capital, String saldo, String cuota) {
        this.indice = indice;
        this.interes = interes;
        this.capital = capital;
        this.saldo = saldo;
        this.cuota = cuota;
    }

    public String getIndice() {
        return indice;
    }

    public void setIndice(String indice) {
        this.indice = indice;
    }

    public String getInteres() {
        return interes;
    }

    public void setInteres(String interes) {
        this.interes = interes;
    }

    public String getCapital() {
        return capital;
    }

    public void setCapital(String capital) {
        this.capital = capital;
    }

    public String getSaldo() {
        return saldo;
    }

    public void setSaldo(String saldo) {
        this.saldo = saldo;
    }

    public String getCuota() {
        return cuota;
    }

    public void setCuota(String cuota) {
        this.cuota = cuota;
    }
}
