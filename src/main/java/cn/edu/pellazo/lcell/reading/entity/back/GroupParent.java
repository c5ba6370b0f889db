/*
 * Holds a parent group: name, notice, status and flags, the creator, member count, the list of
 * child groups, and the province-to-class location fields. Only name, status and creator have
 * setters. The rest have only getters, so outside this class they can be assigned only by
 * something that writes fields directly, such as Java serialization or reflection.
 */
package cn.edu.pellazo.lcell.reading.entity.back;

import java.io.Serializable;
import java.util.List;

public class GroupParent implements Serializable {

    private String id;
    private String name;
    private String command;
    private String notice;
    private int status;
    private boolean excellented;
    private boolean official;
    private boolean instantFeedback;
    /**
     * Holds a full User next to creatorId; nothing here keeps the two consistent, so a caller that
     * sets the creator must make it match the id itself.
     */
    private User creator;
    private String creatorId;
    /**
     * A primitive long, so an unset creation time reads as 0, not null, unlike the boxed region
     * ids below, which read as null.
     */
    private long createTime;
    private int membersCount;
    private List<Group> groups;
    private String province;
    private Long provinceId;
    private String city;
    private Long cityId;
    private String county;
    private Long countyId;
    private String school;
    private String schoolId;
    private String grade;
    private Long gradeId;
    private String className;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCommand() {
        return command;
    }

    public String getNotice() {
        return notice;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isExcellented() {
        return excellented;
    }

    public boolean isOfficial() {
        return official;
    }

    public boolean isInstantFeedback() {
        return instantFeedback;
    }

    public User getCreator() {
        return creator;
    }

    public void setCreator(User creator) {
        this.creator = creator;
    }

    public String getCreatorId() {
        return creatorId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getMembersCount() {
        return membersCount;
    }

    /**
     * Returns the stored list itself; Java serialization of this parent also serializes every
     * child Group along with its book, creator and sections.
     */
    public List<Group> getGroups() {
        return groups;
    }

    public String getProvince() {
        return province;
    }

    public Long getProvinceId() {
        return provinceId;
    }

    public String getCity() {
        return city;
    }

    public Long getCityId() {
        return cityId;
    }

    public String getCounty() {
        return county;
    }

    public Long getCountyId() {
        return countyId;
    }

    public String getSchool() {
        return school;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public String getGrade() {
        return grade;
    }

    public Long getGradeId() {
        return gradeId;
    }

    public String getClassName() {
        return className;
    }
}
