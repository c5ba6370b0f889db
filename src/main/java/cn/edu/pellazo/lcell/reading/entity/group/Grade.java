/*
 * Serializable name and id pair, both strings, which unlike City and County can be changed after
 * construction through setName and setId.
 */
package cn.edu.pellazo.lcell.reading.entity.group;

import java.io.Serializable;

public class Grade implements Serializable {

    private String name;
    private String id;

    public Grade() {
    }

    public Grade(String name, String id) {
        this.name = name;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
