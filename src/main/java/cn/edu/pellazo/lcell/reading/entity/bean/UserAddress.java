/*
 * Serializable set of province, city, county and school ids, all strings and filled only through
 * four setters, with no getters.
 */
package cn.edu.pellazo.lcell.reading.entity.bean;

import java.io.Serializable;

public class UserAddress implements Serializable {

    /**
     * Unlike User, where provinceId, cityId and countyId are Integer, every id here is a String,
     * so values copied between the two need converting.
     */
    private String provinceId;
    private String cityId;
    private String countyId;
    private String schoolId;

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setCountyId(String countyId) {
        this.countyId = countyId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }
}
