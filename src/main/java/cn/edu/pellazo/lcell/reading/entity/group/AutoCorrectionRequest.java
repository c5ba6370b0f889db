/*
 * Serializable holder of one text string, filled through setText.
 */
package cn.edu.pellazo.lcell.reading.entity.group;

import java.io.Serializable;

public class AutoCorrectionRequest implements Serializable {

    private String text;

    public void setText(String text) {
        this.text = text;
    }
}
