/*
 * One goods type: its price, a quality label and a price code, passed between screens as a
 * Parcelable.
 */
package com.telrazo.sijibao.ordertool.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 货种.
 *
 */
public class CoalType implements Parcelable {

    public long price;// 型号价格

    public String quality;// 货物品质 low,high

    public String priceCode;// 型号编码

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.price);
        dest.writeString(this.quality);
        dest.writeString(this.priceCode);
    }

    public CoalType() {
    }

    /**
     * Arguments are in the order price, priceCode, quality, which differs from the field and
     * parcel order of price, quality, priceCode. Callers must follow this signature.
     */
    public CoalType(long price, String priceCode, String quality) {
        this.price = price;
        this.priceCode = priceCode;
        this.quality = quality;
    }

    /**
     * Reads price, quality and priceCode, the order writeToParcel writes them.
     */
    protected CoalType(Parcel in) {
        this.price = in.readLong();
        this.quality = in.readString();
        this.priceCode = in.readString();
    }

    public static final Creator<CoalType> CREATOR = new Creator<CoalType>() {
        @Override
        public CoalType createFromParcel(Parcel source) {
            return new CoalType(source);
        }

        @Override
        public CoalType[] newArray(int size) {
            return new CoalType[size];
        }
    };
}
