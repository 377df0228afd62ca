/*
 * Carries one dispatched driver's name, mobile, vehicle number, SMS text and link, creation time
 * and state, and makes them Parcelable. The Parcel constructor reads the nine fields in the same
 * order writeToParcel writes them, starting with createDate, so both sides must change together.
 */
package com.telrazo.sijibao.ordertool.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.telrazo.net.RopResult;

public class DispatchDriver extends RopResult implements Parcelable {

    public  String holderCode ;

    public  String userLeaderDriverCode ;

    public  String vehicleTruckNum ;

    public  String smsUrl ;

    public  String smsContent;

    public  long createDate;

    public  String driverMobile;

    public  String driverName;

    public  int driverState;

    /**
     * Each read's type must match the write at the same position: a long, two strings, an int,
     * then five strings.
     */
    protected DispatchDriver(Parcel in) {
        createDate = in.readLong();
        driverMobile = in.readString();
        driverName = in.readString();
        driverState = in.readInt();
        holderCode = in.readString();
        userLeaderDriverCode = in.readString();
        vehicleTruckNum = in.readString();
        smsContent = in.readString();
        smsUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(createDate);
        dest.writeString(driverMobile);
        dest.writeString(driverName);
        dest.writeInt(driverState);
        dest.writeString(holderCode);
        dest.writeString(userLeaderDriverCode);
        dest.writeString(vehicleTruckNum);
        dest.writeString(smsContent);
        dest.writeString(smsUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DispatchDriver> CREATOR = new Creator<DispatchDriver>() {
        @Override
        public DispatchDriver createFromParcel(Parcel in) {
            return new DispatchDriver(in);
        }

        @Override
        public DispatchDriver[] newArray(int size) {
            return new DispatchDriver[size];
        }
    };
}
