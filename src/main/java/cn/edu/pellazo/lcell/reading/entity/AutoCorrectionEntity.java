/*
 * Carries a text, a predicted sentence and per-item prediction details as plain strings; the
 * underscore field names are kept as they stand, and any mapping that relies on them would break
 * if they were renamed.
 */
package cn.edu.pellazo.lcell.reading.entity;

import java.io.Serializable;
import java.util.List;

public class AutoCorrectionEntity implements Serializable {
    private String pred_sentence;
    private String text;
    /**
     * Each inner list holds the strings for one detail entry; the outer list is null until set.
     */
    private List<List<String>> pred_detail;

    public String getPred_sentence() {
        return pred_sentence;
    }

    public void setPred_sentence(String pred_sentence) {
        this.pred_sentence = pred_sentence;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public List<List<String>> getPred_detail() {
        return pred_detail;
    }

    public void setPred_detail(List<List<String>> pred_detail) {
        this.pred_detail = pred_detail;
    }

}
