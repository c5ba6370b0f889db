/*
 * Serializable read-only bundle of a word name, one example sentence and a list of
 * SentenceItem.Chapter entries.
 */
package cn.edu.pellazo.lcell.reading.entity.back;

import java.io.Serializable;
import java.util.List;

public class WordSentenceEntity implements Serializable {

    private String wordName;
    private String exampleSentence;
    /**
     * Typed with the nested Chapter class of SentenceItem, so changes to that class change what
     * this list holds.
     */
    private List<SentenceItem.Chapter> chapter;

    public String getWordName() {
        return wordName;
    }

    public String getExampleSentence() {
        return exampleSentence;
    }

    public List<SentenceItem.Chapter> getChapter() {
        return chapter;
    }
}
