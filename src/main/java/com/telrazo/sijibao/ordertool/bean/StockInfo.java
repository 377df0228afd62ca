/*
 * Holds one freight-source record as a flat set of public fields and moves it between Android
 * components as a Parcelable. writeToParcel writes every instance field in one fixed sequence, and
 * the Parcel constructor reads them back in that same sequence, so the two lists must always
 * change together. That sequence is their own and does not follow declaration order. Nested
 * addresses and payment records go through the parcel code of AddressDetail and TradePayRecord.
 * getCarLength is the one method beyond parcel transport, and it turns the raw length text into a
 * display label.
 */
package com.telrazo.sijibao.ordertool.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class StockInfo implements Parcelable {
    /**
     * Still written and read between stockdesc and stockname, so dropping this field means
     * removing the write and the read together.
     */
    @Deprecated
    public double stockheft; //已废弃
    public long id;//对应的货源数据id
    public String parentStockCode;
    public String parentStockCompanyName;
    public int level;
    public String brandname;
    public String construct;
    public String createdate;
    public String dispatchdate;
    public String holdercode;
    public String holdermobile;
    public String holdername;
    public boolean ispublic;
    public String length;
    public String platecolor;
    public String sourcecode;
    public String sourcename;
    public String special;
    public String stockcode;
    public double stockcost;
    public String stockdesc;
    public String stockname;
    public String stockkind; //货物类型
    public int stocktype;
    public String targetcode;
    public String targetname;
    public int brandnameID;
    public int constructID;
    public int lengthID;
    public int platecolorID;
    public int specialID;
    public int stockkindID;
    public double targetlat;
    public double targetlon;
    public String targetmemo;
    public double sourcelat;
    public double sourcelon;
    public String sourcememo;
    public boolean read;
    public boolean see;
    public double distance;
    public int state;
    public String price;
    public String unit;
    public boolean isEdit;
    public long activeTime;
    public long residueTime;
    public long emptyMargin;
    public int grabed;//抢单次数
    public int grabCount;//已有的抢单人数
    public long informationFees;//信息费
    public long driverPoundage;//司机手续费
    public long intermediaryPoundage;//中介手续费
    public long driverFavorable;
    public long intermediaryFavorable;
    public boolean isgrabed;
    public boolean isassured;//保障包
    public boolean isfavorabled;//是否享受优惠

    public int depositkind;//保证金种类
    public int depositprecent; //保证金多少
    public long depositrates;//具体保证金数额
    @Deprecated
    public int depositratio;
    @Deprecated
    public long depositfee;
    public String stockorder;   //联单号
    public long freightRates;   //要价
    public int clearingCycle;  //结算周期
    public int carNumber;   //结算车数
    public int intermediaryPayNumber;   //中介支付车数
    /**
     * The single source and target addresses go through writeParcelable and readParcelable, so a
     * null address comes back as null.
     */
    public AddressDetail sourceaddress;
    public AddressDetail targetaddress;
    public int stockrank;
    public long activeDealTime; // 交易发布时间
    public boolean iscredit;//是否为信用货源
    /**
     * Both address lists are parceled as typed lists: a null list is read back as null, and an
     * empty list as an empty ArrayList.
     */
    public List<AddressDetail> sourceaddresses;//途经地
    public List<AddressDetail> targetaddresses;//途经地
    /**
     * 选择的转运时间
     */
    public int transitTime;
    /**
     * 是否置顶
     */
    public boolean isTop;
    /**
     * 关闭类型
     */
    public int closeType;
    /**
     * 是否是直客专享
     */
    public boolean emp;
    /**
     * 是否是信用货源
     */
    public boolean cre;
    //货源分解支付
    public ArrayList<TradePayRecord> freightDataDTO;

    //-----------商家信息用到的字段-----
    /**
     * 商家
     */
    public String haulageoperatorcode;
    public long haulageoperatormoney;
    public String haulageoperatorname;
    public int haulageoperatorstate;
    public String unitprice;
    //-----------商家信息字段结束-----

    public static final int CITY_GOODS = 0;         //同城货源
    /**
     * Static constants such as these belong to the class, so writeToParcel never writes them.
     */
    public static final int TRUCK_GOODS = 2;        //卡车货源
    public static final int MY_GOODS = 3;           //我的货源

    /**
     * Builds a display label from length. Null or empty gives "", and text that already contains 米
     * is returned unchanged. The two open-ended values get 米 inserted after the number, and
     * anything else gets 米 appended. For example, "9.6" becomes "9.6米", "4.2以下" becomes "4.2米以下",
     * and "13米" stays as it is.
     */
    public String getCarLength() {
        if (TextUtils.isEmpty(length)) {
            return "";
        }
        // indexOf returning -1 means the unit is missing. The open-ended values need the unit in
        // the middle rather than at the end, so they are matched exactly before the generic
        // append.
        if (length.indexOf("米") == -1) {
            if ("4.2以下".equals(length)) {
                return "4.2米以下";
            } else if ("18以上".equals(length)) {
                return "18米以上";
            } else {
                return length + "米";
            }
        } else {
            return length;
        }
    }

    /**
     * Android looks up this static field to rebuild StockInfo objects and arrays from a parcel; it
     * simply calls the protected Parcel constructor.
     */
    public static final Creator<StockInfo> CREATOR = new Creator<StockInfo>() {
        @Override
        public StockInfo createFromParcel(Parcel in) {
            return new StockInfo(in);
        }

        @Override
        public StockInfo[] newArray(int size) {
            return new StockInfo[size];
        }
    };

    /**
     * Returns 0 because the parceled contents hold no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Leaves every field at its Java default of 0, false or null.
     */
    public StockInfo() {
    }

    /**
     * Writes each instance field, the deprecated ones included, in one fixed sequence. Booleans go
     * out as a single byte, 1 for true and 0 for false. A field added here must be read at the
     * same position in StockInfo(Parcel); otherwise every later read shifts and picks up the wrong
     * bytes.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.parentStockCode);
        dest.writeString(this.parentStockCompanyName);
        dest.writeInt(this.level);
        dest.writeString(this.brandname);
        dest.writeString(this.construct);
        dest.writeString(this.createdate);
        dest.writeString(this.dispatchdate);
        dest.writeString(this.holdercode);
        dest.writeString(this.holdermobile);
        dest.writeString(this.holdername);
        dest.writeByte(this.ispublic ? (byte) 1 : (byte) 0);
        dest.writeString(this.length);
        dest.writeString(this.platecolor);
        dest.writeString(this.sourcecode);
        dest.writeString(this.sourcename);
        dest.writeString(this.special);
        dest.writeString(this.stockcode);
        dest.writeDouble(this.stockcost);
        dest.writeString(this.stockdesc);
        // Written out of declaration order, between stockdesc and stockname, and the reader
        // mirrors this position.
        dest.writeDouble(this.stockheft);
        dest.writeString(this.stockname);
        dest.writeInt(this.stocktype);
        dest.writeString(this.targetcode);
        dest.writeString(this.targetname);
        // stockkind follows targetname here, not its declared place, and the reader mirrors this.
        dest.writeString(this.stockkind);
        dest.writeInt(this.brandnameID);
        dest.writeInt(this.constructID);
        dest.writeInt(this.lengthID);
        dest.writeInt(this.platecolorID);
        dest.writeInt(this.specialID);
        dest.writeInt(this.stockkindID);
        dest.writeDouble(this.targetlat);
        dest.writeDouble(this.targetlon);
        dest.writeString(this.targetmemo);
        dest.writeDouble(this.sourcelat);
        dest.writeDouble(this.sourcelon);
        dest.writeString(this.sourcememo);
        dest.writeByte(this.read ? (byte) 1 : (byte) 0);
        dest.writeByte(this.see ? (byte) 1 : (byte) 0);
        dest.writeDouble(this.distance);
        dest.writeInt(this.state);
        dest.writeString(this.price);
        dest.writeString(this.unit);
        dest.writeByte(this.isEdit ? (byte) 1 : (byte) 0);
        dest.writeLong(this.activeTime);
        dest.writeLong(this.residueTime);
        dest.writeLong(this.emptyMargin);
        dest.writeInt(this.grabed);
        dest.writeInt(this.grabCount);
        dest.writeLong(this.informationFees);
        dest.writeLong(this.driverPoundage);
        dest.writeLong(this.intermediaryPoundage);
        dest.writeLong(this.driverFavorable);
        dest.writeLong(this.intermediaryFavorable);
        dest.writeByte(this.isgrabed ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isassured ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isfavorabled ? (byte) 1 : (byte) 0);
        dest.writeInt(this.depositkind);
        dest.writeInt(this.depositprecent);
        dest.writeLong(this.depositrates);
        dest.writeInt(this.depositratio);
        dest.writeLong(this.depositfee);
        dest.writeString(this.stockorder);
        dest.writeLong(this.freightRates);
        dest.writeInt(this.clearingCycle);
        dest.writeInt(this.carNumber);
        dest.writeInt(this.intermediaryPayNumber);
        // flags is passed through so the nested AddressDetail write sees the same options.
        dest.writeParcelable(this.sourceaddress, flags);
        dest.writeParcelable(this.targetaddress, flags);
        dest.writeInt(this.stockrank);
        dest.writeLong(this.activeDealTime);
        dest.writeByte(this.iscredit ? (byte) 1 : (byte) 0);
        // writeTypedList also accepts a null list, which the reader turns back into null.
        dest.writeTypedList(this.sourceaddresses);
        dest.writeTypedList(this.targetaddresses);
        dest.writeInt(this.transitTime);
        dest.writeByte(this.isTop ? (byte) 1 : (byte) 0);
        dest.writeInt(this.closeType);
        dest.writeByte(this.emp ? (byte) 1 : (byte) 0);
        dest.writeByte(this.cre ? (byte) 1 : (byte) 0);
        dest.writeTypedList(this.freightDataDTO);
        dest.writeString(this.haulageoperatorcode);
        dest.writeLong(this.haulageoperatormoney);
        dest.writeString(this.haulageoperatorname);
        dest.writeInt(this.haulageoperatorstate);
        dest.writeString(this.unitprice);
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them, and a byte counts as true
     * whenever it is non-zero. Being protected, it is reached through CREATOR.
     */
    protected StockInfo(Parcel in) {
        this.id = in.readLong();
        this.parentStockCode = in.readString();
        this.parentStockCompanyName = in.readString();
        this.level = in.readInt();
        this.brandname = in.readString();
        this.construct = in.readString();
        this.createdate = in.readString();
        this.dispatchdate = in.readString();
        this.holdercode = in.readString();
        this.holdermobile = in.readString();
        this.holdername = in.readString();
        this.ispublic = in.readByte() != 0;
        this.length = in.readString();
        this.platecolor = in.readString();
        this.sourcecode = in.readString();
        this.sourcename = in.readString();
        this.special = in.readString();
        this.stockcode = in.readString();
        this.stockcost = in.readDouble();
        this.stockdesc = in.readString();
        this.stockheft = in.readDouble();
        this.stockname = in.readString();
        this.stocktype = in.readInt();
        this.targetcode = in.readString();
        this.targetname = in.readString();
        this.stockkind = in.readString();
        this.brandnameID = in.readInt();
        this.constructID = in.readInt();
        this.lengthID = in.readInt();
        this.platecolorID = in.readInt();
        this.specialID = in.readInt();
        this.stockkindID = in.readInt();
        this.targetlat = in.readDouble();
        this.targetlon = in.readDouble();
        this.targetmemo = in.readString();
        this.sourcelat = in.readDouble();
        this.sourcelon = in.readDouble();
        this.sourcememo = in.readString();
        this.read = in.readByte() != 0;
        this.see = in.readByte() != 0;
        this.distance = in.readDouble();
        this.state = in.readInt();
        this.price = in.readString();
        this.unit = in.readString();
        this.isEdit = in.readByte() != 0;
        this.activeTime = in.readLong();
        this.residueTime = in.readLong();
        this.emptyMargin = in.readLong();
        this.grabed = in.readInt();
        this.grabCount = in.readInt();
        this.informationFees = in.readLong();
        this.driverPoundage = in.readLong();
        this.intermediaryPoundage = in.readLong();
        this.driverFavorable = in.readLong();
        this.intermediaryFavorable = in.readLong();
        this.isgrabed = in.readByte() != 0;
        this.isassured = in.readByte() != 0;
        this.isfavorabled = in.readByte() != 0;
        this.depositkind = in.readInt();
        this.depositprecent = in.readInt();
        this.depositrates = in.readLong();
        this.depositratio = in.readInt();
        this.depositfee = in.readLong();
        this.stockorder = in.readString();
        this.freightRates = in.readLong();
        this.clearingCycle = in.readInt();
        this.carNumber = in.readInt();
        this.intermediaryPayNumber = in.readInt();
        // The AddressDetail class loader lets readParcelable resolve the concrete class that
        // writeParcelable recorded.
        this.sourceaddress = in.readParcelable(AddressDetail.class.getClassLoader());
        this.targetaddress = in.readParcelable(AddressDetail.class.getClassLoader());
        this.stockrank = in.readInt();
        this.activeDealTime = in.readLong();
        this.iscredit = in.readByte() != 0;
        // createTypedArrayList builds each element with AddressDetail.CREATOR and returns a new
        // ArrayList, or null when a null list was written.
        this.sourceaddresses = in.createTypedArrayList(AddressDetail.CREATOR);
        this.targetaddresses = in.createTypedArrayList(AddressDetail.CREATOR);
        this.transitTime = in.readInt();
        this.isTop = in.readByte() != 0;
        this.closeType = in.readInt();
        this.emp = in.readByte() != 0;
        this.cre = in.readByte() != 0;
        // The payment split is read the same way through TradePayRecord.CREATOR, matching the
        // typed list written in writeToParcel.
        this.freightDataDTO = in.createTypedArrayList(TradePayRecord.CREATOR);
        this.haulageoperatorcode = in.readString();
        this.haulageoperatormoney = in.readLong();
        this.haulageoperatorname = in.readString();
        this.haulageoperatorstate = in.readInt();
        this.unitprice = in.readString();
    }
}
