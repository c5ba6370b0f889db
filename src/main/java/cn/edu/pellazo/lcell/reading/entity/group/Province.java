package cn.edu.pellazo.lcell.reading.entity.group;

import java.io.Serializable;

public class Province implements Serializable {

    private String name;
    private String id;

    public Province() {
    }

    public Province(String name, String id) {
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
