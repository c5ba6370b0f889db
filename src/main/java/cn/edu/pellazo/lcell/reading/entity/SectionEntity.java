/*
 * Wraps a list of group sections in a Java-serializable object; the setter stores the caller's
 * list reference.
 */
package cn.edu.pellazo.lcell.reading.entity;

import cn.edu.pellazo.lcell.reading.entity.back.GroupSection;

import java.io.Serializable;
import java.util.List;

public class SectionEntity implements Serializable {

    private List<GroupSection> sections;

    public List<GroupSection> getSections() {
        return sections;
    }

    public void setSections(List<GroupSection> sections) {
        this.sections = sections;
    }
}
