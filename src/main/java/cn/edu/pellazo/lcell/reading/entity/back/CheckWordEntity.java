/*
 * Serializable wrapper around one list of Word items, readable but not settable here.
 */
package cn.edu.pellazo.lcell.reading.entity.back;

import java.io.Serializable;
import java.util.List;

public class CheckWordEntity implements Serializable {

    private List<Word> list;

    public List<Word> getList() {
        return list;
    }
}
