/*
 * Holds a type string and a list of SentenceItem entries, both read-only and returned by
 * reference.
 */
package cn.edu.pellazo.lcell.reading.entity.back;

import java.io.Serializable;
import java.util.List;

public class SentenceEntity implements Serializable {

    private String type;
    private List<SentenceItem> sentences;

    public String getType() {
        return type;
    }

    public List<SentenceItem> getSentences() {
        return sentences;
    }
}
