/*
 * Holds one address or site point, with its company, region, coordinates and zone codes. It
 * arrives as a RopResult subtype and can be passed between screens as a Parcelable.
 */
package com.telrazo.sijibao.ordertool.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.telrazo.net.RopResult;

/**
 * 网点（地址）info
 */
public class AddressDetail extends RopResult implements Parcelable {

    public String address;// 地址信息

    public String addressMapUrl;// 地图截图

    public String companyCode;// 企业编码

    public String companyName;// 企业名称

    public double lat;// 纬度

    public double lon;// 经度

    public String regionCode;// 区域编码

    public String regionName;// 区域名称

    public String zoneCode;// 验证项编码

    public int zoneKind;// 验证项类别，定单收货地址 3，定单装货地址 4

    public String zoneName;// 验证项名称

    public String zoneMemo;

    public int zoneType;// 地址中所属的网点类别--非常规地址处理，只能用于编辑(显示用)（2厂区，3收货站，4装货站 ）

    public boolean isCheck;// 适配器使用，不保存

    public String contastName;// 联系人姓名，不保存

    public String contastTel;// 联系人电话，不保存

    public AddressDetail() {

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. A new field must go at the same
     * position in both methods, or every later value lands in the wrong field.
     */
    protected AddressDetail(Parcel in) {
        address = in.readString();
        addressMapUrl = in.readString();
        companyCode = in.readString();
        companyName = in.readString();
        lat = in.readDouble();
        lon = in.readDouble();
        regionCode = in.readString();
        regionName = in.readString();
        zoneCode = in.readString();
        zoneKind = in.readInt();
        zoneName = in.readString();
        zoneMemo = in.readString();
        zoneType = in.readInt();
        // isCheck is carried as one byte: writeToParcel writes 1 for true and 0 for false, and any
        // non-zero byte reads back as true.
        isCheck = in.readByte() != 0;
        contastName = in.readString();
        contastTel = in.readString();
    }

    @Override
    public int describeContents() {
        // No file descriptors are held, so no special content flags are needed.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(address);
        dest.writeString(addressMapUrl);
        dest.writeString(companyCode);
        dest.writeString(companyName);
        dest.writeDouble(lat);
        dest.writeDouble(lon);
        dest.writeString(regionCode);
        dest.writeString(regionName);
        dest.writeString(zoneCode);
        dest.writeInt(zoneKind);
        dest.writeString(zoneName);
        dest.writeString(zoneMemo);
        dest.writeInt(zoneType);
        dest.writeByte((byte) (isCheck ? 1 : 0));
        dest.writeString(contastName);
        dest.writeString(contastTel);
    }

    /**
     * Android finds this CREATOR by name to rebuild an AddressDetail from a parcel; newArray backs
     * typed arrays.
     */
    public static final Parcelable.Creator<AddressDetail> CREATOR = new Parcelable.Creator<AddressDetail>() {
        @Override
        public AddressDetail createFromParcel(Parcel in) {
            return new AddressDetail(in);
        }

        @Override
        public AddressDetail[] newArray(int size) {
            return new AddressDetail[size];
        }
    };
}
