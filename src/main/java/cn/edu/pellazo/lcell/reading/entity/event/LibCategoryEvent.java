/*
 * Serializable event pairing a Subject with a type string; neither has a setter or a constructor
 * argument in this class.
 */
package cn.edu.pellazo.lcell.reading.entity.event;

import cn.edu.pellazo.lcell.reading.entity.Subject;

import java.io.Serializable;

public class LibCategoryEvent implements Serializable {

    private Subject subject;
    private String type;

    public Subject getSubject() {
        return subject;
    }

    public String getType() {
        return type;
    }
}
