/*
 * Serializable page of ReplyActivity entries with a total element count; only the total has a
 * getter.
 */
package cn.edu.pellazo.lcell.reading.entity.group;

import cn.edu.pellazo.lcell.reading.entity.back.ReplyActivity;

import java.io.Serializable;
import java.util.List;

public class ActivityReplyPage implements Serializable {

    private List<ReplyActivity> content;
    private int totalElements;

    public int getTotalElements() {
        return totalElements;
    }
}
