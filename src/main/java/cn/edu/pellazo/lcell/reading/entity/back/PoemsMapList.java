/*
 * Wraps a list of exercise questions, returned by reference so callers see and change the same
 * list.
 */
package cn.edu.pellazo.lcell.reading.entity.back;

import java.io.Serializable;
import java.util.List;

public class PoemsMapList implements Serializable {

    private List<ExerciseQuestion> questions;

    public List<ExerciseQuestion> getQuestions() {
        return questions;
    }
}
