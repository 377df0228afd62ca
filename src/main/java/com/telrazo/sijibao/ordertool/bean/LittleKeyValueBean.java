/*
 * Holds one key, name, value and unit as plain strings, as used in ConsultRecord's item lists, and
 * is Parcelable with all four strings written and read in the same order.
 */
package com.telrazo.sijibao.ordertool.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class LittleKeyValueBean implements Parcelable {


    /**
     * key : cx
     * name : 涨跌率
     * value : 61%
     * valueUnit : 无
     */

    public String key;
    public String name;
    public String value;
    public String valueUnit;

    public LittleKeyValueBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.key);
        dest.writeString(this.name);
        dest.writeString(this.value);
        dest.writeString(this.valueUnit);
    }

    /**
     * Reads key, name, value and valueUnit in writeToParcel's order; since all four are strings,
     * swapping two reads would silently swap their values.
     */
    protected LittleKeyValueBean(Parcel in) {
        this.key = in.readString();
        this.name = in.readString();
        this.value = in.readString();
        this.valueUnit = in.readString();
    }

    public static final Creator<LittleKeyValueBean> CREATOR = new Creator<LittleKeyValueBean>() {
        @Override
        public LittleKeyValueBean createFromParcel(Parcel source) {
            return new LittleKeyValueBean(source);
        }

        @Override
        public LittleKeyValueBean[] newArray(int size) {
            return new LittleKeyValueBean[size];
        }
    };
}
