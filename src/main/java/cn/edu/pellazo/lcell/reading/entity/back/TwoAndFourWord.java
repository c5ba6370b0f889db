/*
 * Holds two Word lists, two and four, with plain accessors; nothing here checks which words go in
 * which list, and both stay null until set.
 */
package cn.edu.pellazo.lcell.reading.entity.back;

import java.io.Serializable;
import java.util.List;

public class TwoAndFourWord implements Serializable {
    List<Word> two;
    List<Word> four; //四字词语


    public List<Word> getTwo() {
        return two;
    }

    public void setTwo(List<Word> two) {
        this.two = two;
    }

    public List<Word> getFour() {
        return four;
    }

    public void setFour(List<Word> four) {
        this.four = four;

    }
}
