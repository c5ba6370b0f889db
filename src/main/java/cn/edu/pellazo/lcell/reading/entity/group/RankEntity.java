/*
 * Holds a titled list of GroupMember entries, such as one section of a ranking. The list is stored
 * as passed, not copied.
 */
package cn.edu.pellazo.lcell.reading.entity.group;

import cn.edu.pellazo.lcell.reading.entity.back.GroupMember;

import java.util.List;

public class RankEntity {
    private String title;
    private List<GroupMember> mMembers;

    public RankEntity(String title, List<GroupMember> members) {
        this.title = title;
        mMembers = members;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns the stored list itself, so changes made through it show up in this entity.
     */
    public List<GroupMember> getMembers() {
        return mMembers;
    }

    public void setMembers(List<GroupMember> members) {
        mMembers = members;
    }

    @Override
    public String toString() {
        return "RankEntity{" +
                "title='" + title + '\'' +
                ", mMembers=" + mMembers +
                '}';
    }
}
