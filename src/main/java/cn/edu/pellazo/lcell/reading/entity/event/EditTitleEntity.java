/*
 * Serializable event pairing an Activity with an editTitle flag, both set in the constructor. Java
 * serialization of an instance succeeds only if the held Activity is serializable or null.
 */
package cn.edu.pellazo.lcell.reading.entity.event;

import cn.edu.pellazo.lcell.reading.entity.back.Activity;

import java.io.Serializable;

/**
 * 作品标题是否显示编辑框事件
 *
 */
public class EditTitleEntity implements Serializable {

    private Activity activity;
    /**
     * The flag is kept next to the Activity it applies to, so a receiver gets both from one
     * object.
     */
    private boolean editTitle;

    public EditTitleEntity(Activity activity, boolean editTitle) {
        super();
        this.activity = activity;
        this.editTitle = editTitle;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public boolean isEditTitle() {
        return editTitle;
    }

    public void setEditTitle(boolean editTitle) {
        this.editTitle = editTitle;
    }
}
