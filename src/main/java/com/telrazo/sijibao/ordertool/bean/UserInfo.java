/*
 * Carries a user's account and profile data as public fields and parcels it for passing between
 * Android components. writeToParcel and the Parcel constructor walk the fields in the same fixed
 * order, which here follows declaration order. Each boolean is sent as one byte, 1 or 0, and each
 * int or String with its own Parcel call. Adding a field means adding it to both methods at the
 * same position.
 */
package com.telrazo.sijibao.ordertool.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class UserInfo implements Parcelable {
    public int activeDays;
    public String idCard;
    public boolean idCardIsPass;
    public int idCardState;
    public boolean isHasTouxiang;
    public boolean memberPayPassword;
    public boolean needConfirm;
    public String sessionID;
    public String uid;
    public String userCode;
    public String userLogo;
    public String userMobile;
    public String userName;
    public String userNick;
    public int userType;

    /**
     * Android uses this static CREATOR to rebuild UserInfo objects and arrays from a parcel by
     * calling the protected Parcel constructor.
     */
    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel in) {
            return new UserInfo(in);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Leaves every field at its default of 0, false or null.
     */
    public UserInfo() {
    }

    /**
     * Each write here has a matching read at the same position in UserInfo(Parcel); inserting or
     * reordering one side alone shifts all later values.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.activeDays);
        dest.writeString(this.idCard);
        dest.writeByte(this.idCardIsPass ? (byte) 1 : (byte) 0);
        dest.writeInt(this.idCardState);
        dest.writeByte(this.isHasTouxiang ? (byte) 1 : (byte) 0);
        dest.writeByte(this.memberPayPassword ? (byte) 1 : (byte) 0);
        dest.writeByte(this.needConfirm ? (byte) 1 : (byte) 0);
        dest.writeString(this.sessionID);
        dest.writeString(this.uid);
        dest.writeString(this.userCode);
        dest.writeString(this.userLogo);
        dest.writeString(this.userMobile);
        dest.writeString(this.userName);
        dest.writeString(this.userNick);
        dest.writeInt(this.userType);
    }

    /**
     * Mirrors writeToParcel read for read. A byte counts as true when it is non-zero, so any byte
     * other than 0 reads back as true.
     */
    protected UserInfo(Parcel in) {
        this.activeDays = in.readInt();
        this.idCard = in.readString();
        this.idCardIsPass = in.readByte() != 0;
        this.idCardState = in.readInt();
        this.isHasTouxiang = in.readByte() != 0;
        this.memberPayPassword = in.readByte() != 0;
        this.needConfirm = in.readByte() != 0;
        this.sessionID = in.readString();
        this.uid = in.readString();
        this.userCode = in.readString();
        this.userLogo = in.readString();
        this.userMobile = in.readString();
        this.userName = in.readString();
        this.userNick = in.readString();
        this.userType = in.readInt();
    }
}
