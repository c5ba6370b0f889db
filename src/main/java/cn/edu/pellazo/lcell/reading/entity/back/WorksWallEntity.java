/*
 * Serializable wrapper holding one list of ReplyActivity entries, exposed read-only through
 * getContent.
 */
package cn.edu.pellazo.lcell.reading.entity.back;

import java.io.Serializable;
import java.util.List;

public class WorksWallEntity implements Serializable {

    private List<ReplyActivity> content;

    public List<ReplyActivity> getContent() {
        return content;
    }
}
