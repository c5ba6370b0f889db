package cn.edu.pellazo.lcell.reading.entity.bean;

import java.io.Serializable;
import java.util.List;

/** One training question of a sentence (SentenceTrainActivity): text, choices "A. …" and the answer letter. */
public class TraniBean implements Serializable {
    private String id;
    private String content;
    private List<String> choices;
    private String answer;

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public List<String> getChoices() {
        return choices;
    }

    public String getAnswer() {
        return answer;
    }
}
