package cn.edu.pellazo.lcell.reading.entity;

import java.io.Serializable;

/**
 * One entry of the data city list.
 */
public class DataCityEntity implements Serializable {
    private String dataName;

    public String getDataName() {
        return dataName;
    }

    public void setDataName(String dataName) {
        this.dataName = dataName;
    }
}
