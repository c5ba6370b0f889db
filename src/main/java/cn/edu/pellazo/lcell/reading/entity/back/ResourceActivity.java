/*
 * Ties an id and a type string to an Activity and a resource file, with a settable checked flag
 * and a read-only hotSign flag.
 */
package cn.edu.pellazo.lcell.reading.entity.back;

import java.io.Serializable;

public class ResourceActivity implements Serializable {

    private String id;
    private String type;
    private boolean checked;
    private boolean hotSign;
    private Activity activity;
    /**
     * resFile can be replaced through setResFile, while activity has no setter.
     */
    private ResourceFile resFile;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isHotSign() {
        return hotSign;
    }

    public Activity getActivity() {
        return activity;
    }

    public ResourceFile getResFile() {
        return resFile;
    }

    public void setResFile(ResourceFile resFile) {
        this.resFile = resFile;
    }
}
