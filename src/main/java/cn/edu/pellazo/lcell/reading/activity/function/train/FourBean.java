/*
 * Plain mutable holder for a string, a boolean flag and an int, all set together by the
 * constructor and each readable and replaceable through its own getter and setter.
 */
package cn.edu.pellazo.lcell.reading.activity.function.train;

public class FourBean {
    private String  select;
    private boolean check;
    private int por;

    public FourBean(String select, boolean check, int por) {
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
