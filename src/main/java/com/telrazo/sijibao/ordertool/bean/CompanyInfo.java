/*
 * Holds one company's profile, coordinates and list of business cities, and carries it between
 * Android components as a Parcelable. writeToParcel and CREATOR.createFromParcel handle the same
 * eleven fields in the same order, with companyCode before logo, so a field added on one side must
 * be added at the same position on the other. getYeWu turns the city list into one display string.
 */
package com.telrazo.sijibao.ordertool.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class CompanyInfo implements Parcelable
{
    public String logo;
    public String companyCode;
    public String companyName;//简称
    public String linkMan;
    public String companyPhone;
    public String companyDesc;
    public String companyScope;
    public String companyAddr;
    public double lat;
    public double lon;
    public List<City> bizCitys;

    /**
     * Prefixes each non-null city's regionName with three spaces, so cities A and B give "   A
     * B". A null or empty list gives "", and null entries are skipped without adding spacing.
     */
    public String getYeWu()
    {
        int count = bizCitys == null ? 0 : bizCitys.size();
        String yewu = "";
        for(int i =0; i<count;i++)
        {
            City t = bizCitys.get(i);
            if(t != null)
                yewu += "   "+t.regionName;
        }
        return yewu;
    }
    public static Parcelable.Creator<CompanyInfo> CREATOR = new Parcelable.Creator<CompanyInfo>()
    {
        public CompanyInfo[] newArray(int size)
        {
            return new CompanyInfo[size];
        }

        public CompanyInfo createFromParcel(Parcel source)
        {
            CompanyInfo companyInfo = new CompanyInfo();
            companyInfo.companyCode = source.readString();
            companyInfo.logo = source.readString();
            companyInfo.companyName = source.readString();
            companyInfo.linkMan = source.readString();
            companyInfo.companyPhone = source.readString();
            companyInfo.companyDesc = source.readString();
            companyInfo.companyScope = source.readString();
            companyInfo.companyAddr = source.readString();
            companyInfo.lat = source.readDouble();
            companyInfo.lon = source.readDouble();
            // Rebuilds the city list with City's class loader so its elements can be unmarshalled;
            // it must stay last to match the writeList at the end of writeToParcel.
            companyInfo.bizCitys = source.readArrayList(City.class.getClassLoader());
            return companyInfo;
        }
    };

    @Override public int describeContents()
    {
        return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(companyCode);
        dest.writeString(logo);
        dest.writeString(companyName);
        dest.writeString(linkMan);
        dest.writeString(companyPhone);
        dest.writeString(companyDesc);
        dest.writeString(companyScope);
        dest.writeString(companyAddr);
        dest.writeDouble(lat);
        dest.writeDouble(lon);
        dest.writeList(bizCitys);
    }
}
