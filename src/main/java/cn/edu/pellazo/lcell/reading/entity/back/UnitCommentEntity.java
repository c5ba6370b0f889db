/*
 * Serializable holder of one remark string, readable through its getter but with no setter.
 */
package cn.edu.pellazo.lcell.reading.entity.back;

import java.io.Serializable;

public class UnitCommentEntity implements Serializable {

    private String remark;

    public String getRemark() {
        return remark;
    }
}
