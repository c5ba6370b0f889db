/*
 * Event carrying a Group and an isChanged flag, both set in the constructor. The flag's accessors
 * are isChanged and setChanged, so bean tools see a property named changed.
 */
package cn.edu.pellazo.lcell.reading.entity.event;

import cn.edu.pellazo.lcell.reading.entity.back.Group;

/** 
 * 
 * 点击阅读计划之后的事件
 * 
 */
public class ReadPlanEvent {
    private Group mGroup;
    private boolean isChanged;

    public ReadPlanEvent(Group mGroup, boolean isChanged) {
        this.mGroup = mGroup;
        this.isChanged = isChanged;
    }

    public Group getGroup() {
        return mGroup;
    }

    public void setGroup(Group mGroup) {
        this.mGroup = mGroup;
    }

    public boolean isChanged() {
        return isChanged;
    }

    public void setChanged(boolean changed) {
        isChanged = changed;
    }
}
