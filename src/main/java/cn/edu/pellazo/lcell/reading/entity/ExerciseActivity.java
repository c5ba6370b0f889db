/*
 * Links one challenge paper to the activity it was published in. It also carries a creation time
 * and a finished flag, which are set independently of the paper.
 */
package cn.edu.pellazo.lcell.reading.entity;

import cn.edu.pellazo.lcell.reading.entity.back.Activity;
import java.io.Serializable;

/**
 * A challenge published in a reading activity.
 */
public class ExerciseActivity implements Serializable {
    private String id;
    private long created;
    /**
     * A primitive boolean, so a new object reads false until the flag is set.
     */
    private boolean finished;
    /**
     * Holds the whole Exercise object rather than its id, so serializing this object also
     * serializes the paper with all of its questions.
     */
    private Exercise exercise;
    private Activity activity;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getCreated() {
        return created;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public Exercise getExercise() {
        return exercise;
    }

    public void setExercise(Exercise exercise) {
        this.exercise = exercise;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }
}
