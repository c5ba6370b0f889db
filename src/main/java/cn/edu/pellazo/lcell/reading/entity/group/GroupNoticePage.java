/*
 * Serializable wrapper holding one list of GroupNotice entries, exposed read-only through
 * getContent.
 */
package cn.edu.pellazo.lcell.reading.entity.group;

import java.io.Serializable;
import java.util.List;

public class GroupNoticePage implements Serializable {

    private List<GroupNotice> content;

    public List<GroupNotice> getContent() {
        return content;
    }
}
