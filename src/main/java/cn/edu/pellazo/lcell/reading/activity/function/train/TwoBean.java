/*
 * Mutable holder of a string and a boolean flag; the no-argument constructor leaves the string
 * null and the flag false until the setters fill them.
 */
package cn.edu.pellazo.lcell.reading.activity.function.train;

public class TwoBean {
    private String selectTwo;
    private boolean checkTwo;

    public TwoBean(String selectTwo, boolean checkTwo) {
        this.selectTwo = selectTwo;
        this.checkTwo = checkTwo;
    }

    public TwoBean() {

    }

    public String getSelectTwo() {
        return selectTwo;
    }

    public void setSelectTwo(String selectTwo) {
        this.selectTwo = selectTwo;
    }

    public boolean isCheckTwo() {
        return checkTwo;
    }

    public void setCheckTwo(boolean checkTwo) {
        this.checkTwo = checkTwo;
    }
}
