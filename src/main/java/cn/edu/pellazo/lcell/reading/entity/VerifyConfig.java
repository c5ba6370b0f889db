/*
 * Carries a single phone flag across Android Parcels. writeToParcel and the Parcel constructor
 * must read and write the same values in the same order, so any new field has to be added to both.
 */
package cn.edu.pellazo.lcell.reading.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class VerifyConfig implements Parcelable {
    //电话
    private boolean phone;

    public boolean isPhone() {
        return phone;
    }

    public void setPhone(boolean phone) {
        this.phone = phone;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Encodes true as byte 1 and false as byte 0.
        parcel.writeByte(this.phone ? (byte) 1 : (byte) 0);
    }

    public VerifyConfig() {
    }

    protected VerifyConfig(Parcel in) {
        // Any nonzero byte reads as true, so the byte 1 from writeToParcel restores true and 0
        // restores false.
        this.phone = in.readByte() != 0;
    }

    /**
     * Android uses this static CREATOR to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<VerifyConfig> CREATOR = new Creator<VerifyConfig>() {
        @Override
        public VerifyConfig createFromParcel(Parcel parcel) {
            return new VerifyConfig(parcel);
        }

        @Override
        public VerifyConfig[] newArray(int i) {
            return new VerifyConfig[i];
        }
    };
}
