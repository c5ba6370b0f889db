/*
 * Holds the title and type strings of a group's newest activity; both are read-only from outside.
 */
package cn.edu.pellazo.lcell.reading.entity.back;

import java.io.Serializable;

public class NewestActivity implements Serializable {

    private String title;
    private String type;

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }
}
