package cn.edu.pellazo.lcell.test.bean;

/**
 * The literacy evaluation started by POST yueyeya/words/evaluation; the test opens only when it is
 * enabled.
 */
public class Evaluation {

    private int id;
    private boolean enabled;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
