/*
 * Serializable wrapper holding only a list of GroupParent entries, with a getter and no setter.
 */
package cn.edu.pellazo.lcell.reading.entity.back;

import java.io.Serializable;
import java.util.List;

public class BookDetail implements Serializable {

    private List<GroupParent> groupParents;

    public List<GroupParent> getGroupParents() {
        return groupParents;
    }
}
