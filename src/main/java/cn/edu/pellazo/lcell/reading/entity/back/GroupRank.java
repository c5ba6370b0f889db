/*
 * Bundles an integer type, a title and a list of group members into one ranking; since no setters
 * exist, the full constructor is the only way ordinary code sets these values.
 */
package cn.edu.pellazo.lcell.reading.entity.back;

import java.io.Serializable;
import java.util.List;

public class GroupRank implements Serializable {

    private int type;
    private String title;
    private List<GroupMember> memberList;

    public GroupRank() {
    }

    public GroupRank(int type, String title, List<GroupMember> memberList) {
        this.type = type;
        this.title = title;
        this.memberList = memberList;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public List<GroupMember> getMemberList() {
        return memberList;
    }
}
