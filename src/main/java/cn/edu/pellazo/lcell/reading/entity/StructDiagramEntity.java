/*
 * Holds an int type and three lists of PointEntity under the names head, last and branch. Each
 * list is stored and returned by reference, and nothing ties their contents to the type value. The
 * type is 0 and the lists are null until set.
 */
package cn.edu.pellazo.lcell.reading.entity;

import java.io.Serializable;
import java.util.List;

public class StructDiagramEntity implements Serializable{

    private int type;
    private List<PointEntity> headList;
    private List<PointEntity> lastList;
    private List<PointEntity> branchList;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<PointEntity> getHeadList() {
        return headList;
    }

    /**
     * Stores the list reference as given; headList, lastList and branchList can point to the same
     * list if a caller passes it twice.
     */
    public void setHeadList(List<PointEntity> headList) {
        this.headList = headList;
    }

    public List<PointEntity> getLastList() {
        return lastList;
    }

    public void setLastList(List<PointEntity> lastList) {
        this.lastList = lastList;
    }

    public List<PointEntity> getBranchList() {
        return branchList;
    }

    public void setBranchList(List<PointEntity> branchList) {
        this.branchList = branchList;
    }
}
