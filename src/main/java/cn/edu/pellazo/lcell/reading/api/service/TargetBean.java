/*
 * Serializable user target record that Gson fills from the JSON keys named in its annotations. It
 * holds an id, a user id, a creation time, target and learned times, a finish flag and a status
 * flag, each with plain accessors.
 */
package cn.edu.pellazo.lcell.reading.api.service;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TargetBean implements Serializable {

    /**
     * Every key repeats its field name, so renaming a field keeps the same JSON binding.
     */
    @SerializedName("id")
    private int id;
    @SerializedName("userId")
    private String userId;//"用户名"
    @SerializedName("createTime")
    private long createTime;//"创建时间"
    @SerializedName("targetTime")
    private int targetTime;//"目标"
    @SerializedName("learnTime")
    private int learnTime;//"学习时间"
    @SerializedName("finish")
    private boolean finish;//"是否完成目标"
    @SerializedName("status")
    private boolean status;
    /**
     * Gson calls this no-argument constructor when it creates instances.
     */
    public TargetBean() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getTargetTime() {
        return targetTime;
    }

    public void setTargetTime(int targetTime) {
        this.targetTime = targetTime;
    }

    public int getLearnTime() {
        return learnTime;
    }

    public void setLearnTime(int learnTime) {
        this.learnTime = learnTime;
    }

    public boolean isFinish() {
        return finish;
    }

    public void setFinish(boolean finish) {
        this.finish = finish;
    }

    public boolean isStatus(boolean status) {
        return this.status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

}
