/*
 * Detail response for one carriage order. It bundles the order with its goods, member, vehicle,
 * company, group and assigned-driver parts, each read by Gson from the JSON key in its annotation.
 * The bundle can be passed between screens as a Parcelable made of these seven nested parcelables.
 */
package com.telrazo.sijibao.ordertool.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.telrazo.net.RopResult;

/**
 * 承运訂單REFACTOR--详情. <br>
 *
 * @SerializedName("assureOrderDTO")
 * @SerializedName("userRspDTO") 司机
 * @SerializedName("stockRspDTO") 货
 * @SerializedName("vehicleRspDTO") 车辆
 * @SerializedName("cmpnyInfo") 公司
 * @SerializedName("groupRspDTO") 组信息
 */
public class AssuranceOrders extends RopResult implements Parcelable {

    //REFACTOR--承运订单详情 (承运订单/销售单)-基本信息的所有信息
    @SerializedName("assureOrderDTO")
    public AssuranceOrder assuranceOrder;

    //REFACTOR--承运订单详情 (承运订单/销售单)-货物信息
    @SerializedName("stockRspDTO")
    public StockInfo stockInfo;

    //REFACTOR--承运订单详情 (承运订单/销售单)--会员信息(自有车司机、承包司机、找货人)
    @SerializedName("userRspDTO")
    public UserInfo driverInfo;

    //承运订单详情  车辆信息
    @SerializedName("vehicleRspDTO")
    public Vehicle vehicle;

    //承运订单详情  部门信息，目前用于 外调车 承运订单疑似重复订单处理
    @SerializedName("cmpnyInfo")
    public CompanyInfo comInfo;

    //	REFACTOR--承运订单详情 (承运订单/销售单)--组团信息（需要自己添加一个字段，分组时从承运单的列表自己传入）
    @SerializedName("groupRspDTO")
    public Group group;

    //承运订单详情 指派司机
    @SerializedName("assignedDriverDTO")
    public DispatchDriver chengyunDriver;

    /**
     * No-argument constructor used by Gson and for plain creation.
     */
    public AssuranceOrders() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each part goes through writeParcelable, which also records a null part, so a response
        // without some sections still makes the round trip.
        dest.writeParcelable(this.assuranceOrder, flags);
        dest.writeParcelable(this.stockInfo, flags);
        dest.writeParcelable(this.driverInfo, flags);
        dest.writeParcelable(this.vehicle, flags);
        dest.writeParcelable(this.comInfo, flags);
        dest.writeParcelable(this.group, flags);
        dest.writeParcelable(this.chengyunDriver, flags);
    }

    /**
     * Reads in the same order writeToParcel writes. Each read passes that part's own class loader
     * so its CREATOR can be found; a part written as null comes back null.
     */
    protected AssuranceOrders(Parcel in) {
        this.assuranceOrder = in.readParcelable(AssuranceOrder.class.getClassLoader());
        this.stockInfo = in.readParcelable(StockInfo.class.getClassLoader());
        this.driverInfo = in.readParcelable(UserInfo.class.getClassLoader());
        this.vehicle = in.readParcelable(Vehicle.class.getClassLoader());
        this.comInfo = in.readParcelable(CompanyInfo.class.getClassLoader());
        this.group = in.readParcelable(Group.class.getClassLoader());
        this.chengyunDriver = in.readParcelable(DispatchDriver.class.getClassLoader());
    }

    /**
     * Android finds this CREATOR by name to rebuild the bundle from a parcel.
     */
    public static final Creator<AssuranceOrders> CREATOR = new Creator<AssuranceOrders>() {
        @Override
        public AssuranceOrders createFromParcel(Parcel source) {
            return new AssuranceOrders(source);
        }

        @Override
        public AssuranceOrders[] newArray(int size) {
            return new AssuranceOrders[size];
        }
    };
}
