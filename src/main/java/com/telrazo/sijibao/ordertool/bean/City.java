/*
 * A region record that can hold child regions of the same type in its city list, so regions form a
 * tree. It is passed between screens as a Parcelable, and the children are parcelled recursively
 * along with it.
 */
package com.telrazo.sijibao.ordertool.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class City implements Parcelable {
    public City() {
    }

    /**
     * 区域编码
     */
    public String regionCode ;
    /**
     * 区域名称
     */
    public String regionName ;
    /**
     * 区域级别
     */
    public String regionLevel;
    /**
     * Code of the enclosing region; parentName holds that region's name.
     */
    public String parentCode ;
    /**
     * Area and population are doubles, written and read with writeDouble and readDouble.
     */
    public double regionArea ;
    /**
     * 人口
     */
    public double regionPopulation;
    /**
     * 邮编
     */
    public String regionPostCode  ;
    /**
     * 电话区号
     */
    public String regionPhoneCode;
    /**
     * region备注
     */
    public String regionMemo  ;
    /**
     * 城市名字
     */
    public String parentName ;
    public String nickName;
    /**
     * Child regions of the same type; may be null.
     */
    public  List<City> city ;

    public double latitude;//纬度

    public double longitude;//经度


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.regionCode);
        dest.writeString(this.regionName);
        dest.writeString(this.regionLevel);
        dest.writeString(this.parentCode);
        dest.writeDouble(this.regionArea);
        dest.writeDouble(this.regionPopulation);
        dest.writeString(this.regionPostCode);
        dest.writeString(this.regionPhoneCode);
        dest.writeString(this.regionMemo);
        dest.writeString(this.parentName);
        dest.writeString(this.nickName);
        // writeList sends each child through writeValue, which for a Parcelable records its class
        // and then calls the child's own writeToParcel, so nested cities are parcelled
        // recursively.
        dest.writeList(this.city);
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
    }

    private City(Parcel in) {
        this.regionCode = in.readString();
        this.regionName = in.readString();
        this.regionLevel = in.readString();
        this.parentCode = in.readString();
        this.regionArea = in.readDouble();
        this.regionPopulation = in.readDouble();
        this.regionPostCode = in.readString();
        this.regionPhoneCode = in.readString();
        this.regionMemo = in.readString();
        this.parentName = in.readString();
        this.nickName = in.readString();
        // City's class loader lets each child be rebuilt; a list written as null reads back as
        // null.
        this.city = in.readArrayList(City.class.getClassLoader());
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
    }

    /**
     * Android finds this static CREATOR by name when rebuilding a City.
     */
    public static Parcelable.Creator<City> CREATOR = new Parcelable.Creator<City>() {
        @Override
        public City createFromParcel(Parcel source) {
            return new City(source);
        }

        @Override
        public City[] newArray(int size) {
            return new City[size];
        }
    };
}
