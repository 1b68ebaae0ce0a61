/*
 * Holds one MCX row as six strings, fixed when built. MCXLiveRateAdapter shows all but the flag as
 * text and passes the flag to Utility.setRateColor, which acts only on up, down or nochange,
 * ignoring case.
 */
package model;

/**
 * One row of the MCX live rate list.
 */
public class HighLowChange {
    private String name, ask, high, low, change, flag;

    public HighLowChange(String name, String ask, String high, String low, String change, String flag) {
        this.name = name;
        this.ask = ask;
        this.high = high;
        this.low = low;
        this.change = change;
        this.flag = flag;
    }

    public String getName() {
        return name;
    }

    public String getAsk() {
        return ask;
    }

    public String getHigh() {
        return high;
    }

    public String getLow() {
        return low;
    }

    public String getChange() {
        return change;
    }

    public String getFlag() {
        return flag;
    }
}
