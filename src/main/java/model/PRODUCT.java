/*
 * Holds one scrip row that never changes after it is built. The name and rate are shown as text,
 * and the flag picks the rate's colour in Utility.setRateColor.
 */
package model;

/**
 * One scrip of a company's rate list, with its rate and the flag of its last move.
 */
public class PRODUCT {
    private String scripName, rate, flag;

    public PRODUCT(String scripName, String rate, String flag) {
        this.scripName = scripName;
        this.rate = rate;
        this.flag = flag;
    }

    public String getScripName() {
        return scripName;
    }

    public String getRate() {
        return rate;
    }

    public String getFlag() {
        return flag;
    }
}
