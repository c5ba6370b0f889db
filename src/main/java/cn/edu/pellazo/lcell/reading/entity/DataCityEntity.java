package cn.edu.pellazo.lcell.reading.entity;

import java.io.Serializable;

/**
 * One entry of the data city list.
 */
public class DataCityEntity implements Serializable {
    private String id;
    private String dataName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDataName() {
        return dataName;
    }

    public void setDataName(String dataName) {
        this.dataName = dataName;
    }
}
