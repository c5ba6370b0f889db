/*
 * Holds one section of a group's schedule: its id, owning group id, name, ranking, start and end
 * times, an optional time value, an edit flag and its list of steps.
 */
package cn.edu.pellazo.lcell.reading.entity.back;

import java.io.Serializable;
import java.util.ArrayList;

public class GroupSection implements Serializable {

    private String id;
    private String groupId;
    private String name;
    private int ranking;
    /**
     * startTime and endTime are primitive longs, so unset values read as 0, while time is a boxed
     * Long that reads as null and must be checked before unboxing.
     */
    private long startTime;
    private long endTime;
    private Long time;
    private boolean canEdit;
    private ArrayList<GroupStep> steps;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRanking(int ranking) {
        this.ranking = ranking;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public boolean isCanEdit() {
        return canEdit;
    }

    public void setCanEdit(boolean canEdit) {
        this.canEdit = canEdit;
    }

    /**
     * Typed as ArrayList rather than List, so setSteps accepts only that class; the list is stored
     * and returned by reference, not copied.
     */
    public ArrayList<GroupStep> getSteps() {
        return steps;
    }

    public void setSteps(ArrayList<GroupStep> steps) {
        this.steps = steps;
    }
}
