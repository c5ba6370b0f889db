/*
 * Serializable name and id pair, both strings, fixed at construction; the empty constructor leaves
 * both null.
 */
package cn.edu.pellazo.lcell.reading.entity.group;

import java.io.Serializable;

public class County implements Serializable {

    private String name;
    private String id;

    public County() {
    }

    public County(String name, String id) {
        this.name = name;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }
}
