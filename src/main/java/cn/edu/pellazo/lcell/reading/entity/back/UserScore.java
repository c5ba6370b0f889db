/*
 * Serializable score entry that ties one user, given by id, display name and photo link, to a book
 * and an exercise; every field has a setter.
 */
package cn.edu.pellazo.lcell.reading.entity.back;

import java.io.Serializable;

public class UserScore implements Serializable {

    private String userId;
    private String name;
    private String photoUrl;
    private String bookId;
    private String exerciseId;
    /**
     * Boxed Long, so a missing score is null and stays distinct from a score of 0; unboxing
     * getScore() into a long throws NullPointerException when it is null.
     */
    private Long score;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getExerciseId() {
        return exerciseId;
    }

    public void setExerciseId(String exerciseId) {
        this.exerciseId = exerciseId;
    }

    public Long getScore() {
        return score;
    }

    public void setScore(Long score) {
        this.score = score;
    }
}
