/*
 * Records one member's result in a challenge, with a score that can be set from either a double or
 * a boxed Long.
 */
package cn.edu.pellazo.lcell.reading.entity;

import cn.edu.pellazo.lcell.reading.entity.back.User;
import java.io.Serializable;

/**
 * One member's result of a challenge.
 */
public class ExerciseMember implements Serializable {
    private String exerciseId;
    private User user;
    private boolean commit;
    private double score;

    /**
     * Only a Long object reaches this overload, because a primitive long argument widens to
     * setScore(double) instead. A null score becomes 0 and any other value is stored as a double.
     * For example, setScore((Long) null) stores 0.0 and setScore(Long.valueOf(7)) stores 7.0.
     */
    public void setScore(Long score) {
        this.score = score == null ? 0 : score;
    }

    public String getExerciseId() {
        return exerciseId;
    }

    public void setExerciseId(String exerciseId) {
        this.exerciseId = exerciseId;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public boolean isCommit() {
        return commit;
    }

    public void setCommit(boolean commit) {
        this.commit = commit;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }
}
