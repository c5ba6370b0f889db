/*
 * Pairs two Word lists, hideList and lowList; the class ties them together in no way, so either
 * may be null and a word may sit in both.
 */
package cn.edu.pellazo.lcell.reading.entity.back;

import java.io.Serializable;
import java.util.List;

public class WordsWallCell implements Serializable {
    private List<Word> hideList;
    private List<Word> lowList;

    public List<Word> getHideList() {
        return hideList;
    }

    public void setHideList(List<Word> hideList) {
        this.hideList = hideList;
    }

    public List<Word> getLowList() {
        return lowList;
    }

    public void setLowList(List<Word> lowList) {
        this.lowList = lowList;
    }
}
