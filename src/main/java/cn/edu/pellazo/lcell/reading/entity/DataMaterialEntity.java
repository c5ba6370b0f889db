/*
 * Groups a list of resource activities under a tag name so they can travel together through Java
 * serialization.
 */
package cn.edu.pellazo.lcell.reading.entity;

import cn.edu.pellazo.lcell.reading.entity.back.ResourceActivity;

import java.io.Serializable;
import java.util.List;

public class DataMaterialEntity implements Serializable {

    private List<ResourceActivity> resourceList;
    private String tagName;

    public List<ResourceActivity> getResourceList() {
        return resourceList;
    }

    /**
     * Stores the caller's list reference, so later changes the caller makes to that list show up
     * here.
     */
    public void setResourceList(List<ResourceActivity> resourceList) {
        this.resourceList = resourceList;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }
}
