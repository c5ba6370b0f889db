/*
 * Pairs an Activity with an int tag. Serialization succeeds only if the Activity it holds is
 * serializable too.
 */
package cn.edu.pellazo.lcell.reading.entity;

import cn.edu.pellazo.lcell.reading.entity.back.Activity;

import java.io.Serializable;

public class MarkingEntity implements Serializable {
    private Activity activity;
    int tag;

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }
}
