/*
 * Mutable holder of a string, a boolean flag and an int, all supplied by the constructor and each
 * exposed through its own getter and setter pair.
 */
package cn.edu.pellazo.lcell.reading.activity.function.train;

public class TreeBean {
    private String  select;
    private boolean check;
    private int por;

    public TreeBean(String select, boolean check, int por) {
        this.select = select;
        this.check = check;
        this.por = por;
    }

    public String getSelect() {
        return select;
    }

    public void setSelect(String select) {
        this.select = select;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public int getPor() {
        return por;
    }

    public void setPor(int por) {
        this.por = por;
    }
}
