/*
 * Represents a vehicle group under an enterprise holder, with its region, logo, certification
 * status and confirmation setting, and passes it between components as a Parcelable. writeToParcel
 * and CREATOR.createFromParcel handle seventeen fields in one fixed order, with the two booleans
 * stored as ints. The three constructors build an empty object, one with only groupCode set, and a
 * fourteen-field form. Getters and setters cover those fourteen fields, while companyMember,
 * certifiedstate and certifyMemo are set directly or through the Parcel.
 */
package com.telrazo.sijibao.ordertool.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Group implements Parcelable
{
    /**
     * appCode : app编号
     * certified : 是否认证，true：已认证
     * companyCode : 企业编号
     * createDate : 毫秒单位时间戳
     * groupCode : 车组编号
     * groupName : 车组名称
     * groupDesc : 车组简介
     * groupLogoURL : 车组的Logo，URL
     * holderCode : 企业主编号
     * holderName : 企业主名称
     * regionCode : 企业所在区域编码
     * regionName : 企业所在区域名称
     * needconfirm : 是否需要企业主确认,true：需要确认
     * certifyFile : 车组资质
     */

    public String appCode;
    public boolean certified = false;
    public String companyCode;
    /**
     * Kept as a String, so the timestamp is passed through as text rather than parsed.
     */
    public String createDate;
    public String groupCode;
    public String groupName;
    public String groupDesc;
    public String groupLogoURL;
    public String holderCode;
    public String holderName;
    public String regionCode;
    public String regionName;
    public boolean needconfirm = false;
    public String certifyFile;
    public String companyMember;
    public int     certifiedstate;//0 1待认证 2认证成功 3认证失败
    public String certifyMemo;//失败原因

    /**
     * No-argument constructor used by createFromParcel, which then fills each field from the
     * Parcel.
     */
    public Group()
    {
    }

    public Group(String groupCode)
    {
        this.groupCode = groupCode;
    }

    /**
     * certified and needconfirm must not be null, since they are unboxed into primitive fields.
     * companyMember, certifiedstate and certifyMemo stay at null, 0 and null.
     */
    public Group(String appCode, Boolean certified, String companyCode, String createDate, String groupCode, String groupName, String groupDesc, String groupLogoURL, String holderCode, String holderName, String regionCode, String regionName, Boolean needconfirm, String certifyFile)
    {
        this.appCode = appCode;
        this.certified = certified;
        this.companyCode = companyCode;
        this.createDate = createDate;
        this.groupCode = groupCode;
        this.groupName = groupName;
        this.groupDesc = groupDesc;
        this.groupLogoURL = groupLogoURL;
        this.holderCode = holderCode;
        this.holderName = holderName;
        this.regionCode = regionCode;
        this.regionName = regionName;
        this.needconfirm = needconfirm;
        this.certifyFile = certifyFile;
    }

    public static Parcelable.Creator<Group> CREATOR = new Parcelable.Creator<Group>()
    {
        public Group[] newArray(int size)
        {
            return new Group[size];
        }

        public Group createFromParcel(Parcel source)
        {
            // Reads in the exact order writeToParcel writes; a change of position or type in one
            // read shifts every later field.
            Group group = new Group();
            group.appCode = source.readString();
            // Booleans use an inverted int encoding: writeToParcel stores 0 for true and 1 for
            // false. So certified = true travels as 0 and is read back as true, and any non-zero
            // value reads as false.
            int data = source.readInt();
            group.certified = data == 0 ? true : false;
            group.companyCode = source.readString();
            group.createDate = source.readString();
            group.groupCode = source.readString();
            group.groupName = source.readString();
            group.groupDesc = source.readString();
            group.groupLogoURL = source.readString();
            group.holderCode = source.readString();
            group.holderName = source.readString();
            group.regionCode = source.readString();
            group.regionName = source.readString();
            data = source.readInt();
            group.needconfirm = data == 0 ? true : false;
            group.certifyFile = source.readString();
            // certifiedstate, certifyMemo and companyMember follow certifyFile in this order on
            // both sides.
            group.certifiedstate = source.readInt();
            group.certifyMemo = source.readString();
            group.companyMember = source.readString();
            return group;
        }
    };

    @Override public int describeContents()
    {
        return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(appCode);
        // 0 means true here, matching the data == 0 test in createFromParcel; writing 1 for true
        // would flip the value on every round trip.
        dest.writeInt(certified ? 0 : 1);
        dest.writeString(companyCode);
        dest.writeString(createDate);
        dest.writeString(groupCode);
        dest.writeString(groupName);
        dest.writeString(groupDesc);
        dest.writeString(groupLogoURL);
        dest.writeString(holderCode);
        dest.writeString(holderName);
        dest.writeString(regionCode);
        dest.writeString(regionName);
        dest.writeInt(needconfirm ? 0 : 1);
        dest.writeString(certifyFile);
        dest.writeInt(certifiedstate);
        dest.writeString(certifyMemo);
        dest.writeString(companyMember);
    }

    public String getAppCode()
    {
        return appCode;
    }

    public void setAppCode(String appCode)
    {
        this.appCode = appCode;
    }

    /**
     * Returns the primitive field autoboxed, so the result is never null.
     */
    public Boolean getCertified()
    {
        return certified;
    }

    /**
     * Unboxes the argument, so passing null throws NullPointerException.
     */
    public void setCertified(Boolean certified)
    {
        this.certified = certified;
    }

    public String getCompanyCode()
    {
        return companyCode;
    }

    public void setCompanyCode(String companyCode)
    {
        this.companyCode = companyCode;
    }

    public String getCreateDate()
    {
        return createDate;
    }

    public void setCreateDate(String createDate)
    {
        this.createDate = createDate;
    }

    public String getGroupCode()
    {
        return groupCode;
    }

    public void setGroupCode(String groupCode)
    {
        this.groupCode = groupCode;
    }

    public String getGroupName()
    {
        return groupName;
    }

    public void setGroupName(String groupName)
    {
        this.groupName = groupName;
    }

    public String getGroupDesc()
    {
        return groupDesc;
    }

    public void setGroupDesc(String groupDesc)
    {
        this.groupDesc = groupDesc;
    }

    public String getGroupLogoURL()
    {
        return groupLogoURL;
    }

    public void setGroupLogoURL(String groupLogoURL)
    {
        this.groupLogoURL = groupLogoURL;
    }

    public String getHolderCode()
    {
        return holderCode;
    }

    public void setHolderCode(String holderCode)
    {
        this.holderCode = holderCode;
    }

    public String getHolderName()
    {
        return holderName;
    }

    public void setHolderName(String holderName)
    {
        this.holderName = holderName;
    }

    public String getRegionCode()
    {
        return regionCode;
    }

    public void setRegionCode(String regionCode)
    {
        this.regionCode = regionCode;
    }

    public String getRegionName()
    {
        return regionName;
    }

    public void setRegionName(String regionName)
    {
        this.regionName = regionName;
    }

    /**
     * Autoboxes needconfirm; as with getCertified, the result is never null.
     */
    public Boolean getNeedconfirm()
    {
        return needconfirm;
    }

    /**
     * Same unboxing rule as setCertified: null throws NullPointerException.
     */
    public void setNeedconfirm(Boolean needconfirm)
    {
        this.needconfirm = needconfirm;
    }

    public String getCertifyFile()
    {
        return certifyFile;
    }

    public void setCertifyFile(String certifyFile)
    {
        this.certifyFile = certifyFile;
    }
}
