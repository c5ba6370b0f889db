/*
 * Models a scoring item as a tree. Each node has an id, a title, text, two integer scores and an
 * answer flag, and its children are nodes of the same type. The class does no arithmetic, so any
 * total across children must be computed by the caller.
 */
package cn.edu.pellazo.lcell.reading.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A scoring item; its children are the score steps.
 */
public class ReplyScoreQuestion implements Serializable {
    private String id;
    private String title;
    private String content;
    /**
     * Both scores are ints set independently of each other; the class does not relate them.
     */
    private int score;
    private int theScore;
    /**
     * A primitive boolean, so it reads false until it is set.
     */
    private boolean answer;
    /**
     * The children are nodes of this same class, and the class puts no limit on depth. The field
     * defaults to null, so a recursive walk must stop on null as well as on an empty list.
     */
    private List<ReplyScoreQuestion> children;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getTheScore() {
        return theScore;
    }

    public void setTheScore(int theScore) {
        this.theScore = theScore;
    }

    public boolean isAnswer() {
        return answer;
    }

    public void setAnswer(boolean answer) {
        this.answer = answer;
    }

    public List<ReplyScoreQuestion> getChildren() {
        return children;
    }

    public void setChildren(List<ReplyScoreQuestion> children) {
        this.children = children;
    }
}
