/*
 * Serializable record of one scored dimension with an id, a title and content text; only the score
 * can change after creation, through setScore.
 */
package cn.edu.pellazo.lcell.reading.entity.back;

import java.io.Serializable;

public class UnitDimensionEntity implements Serializable {

    private Integer id;
    private String title;
    private String content;
    /**
     * Primitive int, so an unset score reads as 0, while the boxed Integer id reads as null.
     */
    private int score;

    public Integer getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }
}
