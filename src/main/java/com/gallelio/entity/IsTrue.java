/*
 * Serializable carrier of a boolean result, an int tag, an int selection and a boolean flag.
 */
package com.gallelio.entity;

import java.io.Serializable;

public class IsTrue implements Serializable{



    /**
     * result : true
     * tag
     */

    private boolean result;
    private int tag;
    /**
     * Selection is an int here, unlike the String selection used for styled text elsewhere.
     */
    private int selection;
    /**
     * The field is isFlag but the accessors are isFlag() and setFlag(boolean flag); the setter
     * needs no this, because the parameter name differs from the field.
     */
    private boolean isFlag;

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public int getSelection() {
        return selection;
    }

    public void setSelection(int selection) {
        this.selection = selection;
    }

    public boolean isFlag() {
        return isFlag;
    }

    public void setFlag(boolean flag) {
        isFlag = flag;
    }
}
