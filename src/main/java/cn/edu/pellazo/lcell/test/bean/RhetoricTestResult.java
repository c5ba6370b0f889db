package cn.edu.pellazo.lcell.test.bean;

/**
 * The reply to the submitted answers of a rhetoric type: the stars earned (0 to 3).
 */
public class RhetoricTestResult {

    private int star;

    public int getStar() {
        return star;
    }

    public void setStar(int star) {
        this.star = star;
    }
}
