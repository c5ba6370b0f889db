/*
 * Holds one selectable candidate member: a checked flag paired with a User, plus an optional
 * HeClassUser.UserVo that stays null until setHeUserVo is called.
 */
package cn.edu.pellazo.lcell.reading.entity.group;

import cn.edu.pellazo.lcell.reading.entity.back.User;
import cn.edu.pellazo.lcell.reading.entity.bean.HeClassUser;

public class AddMemberEntity {
    private boolean isChecked;//是否已选中
    private User content;//成员基本信息
    private HeClassUser.UserVo heUserVo;

    public AddMemberEntity(boolean isChecked, User content) {
        this.isChecked = isChecked;
        this.content = content;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public User getContent() {
        return content;
    }

    public void setContent(User content) {
        this.content = content;
    }

    public HeClassUser.UserVo getHeUserVo() {
        return heUserVo;
    }

    public void setHeUserVo(HeClassUser.UserVo heUserVo) {
        this.heUserVo = heUserVo;
    }

    @Override
    public String toString() {
        // The text shows only the checked flag and content; heUserVo is not part of it.
        return "AddMemberEntity{" +
                "isChecked=" + isChecked +
                ", content=" + content +
                '}';
    }
}
