/*
 * Mutable event with a pass-checked flag and an int register type. With no explicit constructor,
 * these start as false and 0 until set.
 */
package cn.edu.pellazo.lcell.reading.entity.event;

/**
 * 此事件为注册事件
 */
public class RegisterEvent {
    private boolean mPassChecked;
    private int mRegisterType;


    public void setPassChecked(boolean mPassChecked) {
        this.mPassChecked = mPassChecked;
    }

    public boolean isPassChecked() {
        return this.mPassChecked;
    }


    public void setRegisterType(int mRegisterType) {
        this.mRegisterType = mRegisterType;
    }

    public int getRegisterType() {
        return this.mRegisterType;
    }
}
