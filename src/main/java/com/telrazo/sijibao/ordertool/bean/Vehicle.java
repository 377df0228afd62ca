/*
 * Carries an order's vehicle plate between Android components as a Parcelable. writeToParcel and
 * the Parcel constructor must handle the fields in the same order.
 */
package com.telrazo.sijibao.ordertool.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The vehicle of an order.
 */
public class Vehicle implements Parcelable {
    public String plateCode;

    public Vehicle() {
    }

    protected Vehicle(Parcel in) {
        plateCode = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(plateCode);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this to rebuild Vehicle objects, and arrays of them, from a parcel.
     */
    public static final Creator<Vehicle> CREATOR = new Creator<Vehicle>() {
        @Override
        public Vehicle createFromParcel(Parcel in) {
            return new Vehicle(in);
        }

        @Override
        public Vehicle[] newArray(int size) {
            return new Vehicle[size];
        }
    };
}
