/*
 * Order record for a carriage contract, filled from JSON by Gson and passed between screens as a
 * Parcelable. It keeps status codes, time stamps and money amounts as numbers. The getters turn
 * amounts into display strings through WalletUtils, and two of them combine amounts into a driver
 * total and a group total. The parcel layout is positional, so writeToParcel and the Parcel
 * constructor must list fields in the same order.
 */
package com.telrazo.sijibao.ordertool.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.telrazo.sijibao.ordertool.utils.WalletUtils;

/**
 * 承运合同（结算） - 订单信息（主要信息）.
 */
public class AssuranceOrder implements Parcelable {

    /**
     * Numbers repeat across these constants: 1 is JUST_GET_THIS and IN_DIALOGUE_STORE, 2 is
     * TRANSACTION_FAILED and DRIVER_QUIT_NOT_PAY, and 3 is TRANSACTION_SUCCESS and DRIVER_PAY. A
     * comparison by value therefore matches either name. 18 to 21 have no constant here.
     */
    public static final int JUST_GET_THIS = 1; // 刚进入这个单的状态
    public static final int IN_DIALOGUE_STORE = 1;// 仓储订单（进行中）--状态
    public static final int TRANSACTION_FAILED = 2;// 交易失败
    public static final int TRANSACTION_SUCCESS = 3;// 交易成功
    public static final int DRIVER_QUIT_NOT_PAY = 2; // 平台终止：司机未付款
    public static final int DRIVER_PAY = 3; // 司机支付信息费成功
    public static final int DRIVER_QUIT_PAY = 4; // 平台终止：司机已付款
    public static final int INTERMEDIARY_QUIT_NOT_PAY = 5; // 货主终止：中介未付款
    public static final int INTERMEDIARY_PAY = 6; // 中介支付运费押金成功
    public static final int DRIVER_QUIT_COOPERATION = 7; // 司机退出单合作
    public static final int INTERMEDIARY_QUIT_COOPERATION = 8; // 中介退出单合作
    public static final int REFUND = 9; // 货主终止：已退款
    public static final int FINISH = 10; // 订单完成
    public static final int INTERMEDIARY_PREFINISH = 11; // 中介提前完成委托

    public static final int ORDERS_DISABLED = 12; // 抢单已中止

    public static final int ORDERS_COMPLAIN = 13; // 订单中介投诉
    public static final int DD_ORDERS_COMPLAIN = 14; // 订单司机投诉

    public static final int HAS_COMMENTED = 15; // 已评论中介
    public static final int DD_HAS_COMMENTED = 16; // 司机已评论货主
    public static final int ALL_HAS_COMMENTED = 17; // 互评状态

    public static final int WAIT_ADMIN_APPROVAL = 22;// 仓储订单等待工商部（包含静态）审批

    public int orderCheckState;// 司机收货状态。1:未收货，2：提前收货，3：订单合格，4：数量/质量不符，5：数量与质量不符。

    public int signInOrderType;// 签收单上传类型  1.正常上传，2.有异议上传,3.无需上传,-1无需修改

    public String signInOrderCode;// 签收单编码

    public int creditPay; // 0--预交押金 1--先货后车

    public long companyCheckReceiptTime;// 经办人查看签收单时间

    public long clientCheckTime;// 货主查看签收单时间

    public long companyCheckTime;// 经办人审核签收单时间
    /**
     * Gson maps this field to the all-lowercase JSON key finalpaystate; the parcel ignores names
     * and goes by position.
     */
    @SerializedName("finalpaystate")
    public int finalPayState;// 尾款支付状态，0--未支付，1--已支付待确认，2--已确认，3--待运单扣款 ,4--已拒绝

    public long signLoadTime;// 上传时间

    public long signUpLoadTime;// 上传时间

    public  String expressNumber;// 快递单号

    public String uploadUrl;// 终端上传签收单的URL

    public String loadUrl;// 终端查看签收单的URL

    public String leaderDriverCode;// 指派司机编号

    public  int signinState;// 订单是否需要上传签收单，1需要，0不需要

    public  int orderKind; // 1--按期配车，2--计划运单 3--整单委托,4--先货后车,5--仓储

    public  int tradeIdByDriverState;// 如果是官网对接的司机则显示该司机的运单交易状态,1:等待承运支付检验,2:以阅读完合同电子合同协议,由承运方提交代确认运单,3:承运方提问,4:承运方取消申请

    /**
     * getGroupPay adds emptyMargin, not depositRates, although both fields have the same
     * description.
     */
    public long emptyMargin;// 空货押金 （单位：分)

    /**
     * Added to the driver total in getSijiPay.
     */
    public long informationfees;// 信息费

    public long  payByDriver;// 司机已付司机服务费

    public long payByIntermediary;// 已付合同（中介）服务费

    public int staticState; // 仓储状态 1在库,0出库

    public String driver; // 司机名称

    public String driverPhone;// 司机手机号

    public String intermediary;// 中介名称

    public String intermediaryPhone;// 中介手机号

    public String orderNumber;// 运单编号

    public long  driverPayTime;// 司机付款时间

    public int dynamicState;// 动态(暂空)

    public long  dealCloseTime;// 交易关闭时间

    public long  intermediaryPayTime;// 中介付款时间

    public long  createDate;// 创建时间

    public String stockcode; // 现货编码

    public String tradeIdByDriver;// 司机交易支付ID

    public String tradeIdByIntermediary; // 中介交易支付ID

    /**
     * A nested Parcelable that may be null; writeParcelable and readParcelable carry null through.
     */
    public ConsultRecord consultRecord; // 司机交易记录

    public String electronicContractNo;

    public  int isHaulageOperator;// 是否承运承包委托，1是，0否

    /**
     * Subtracted in getSijiPay, while intermediaryPoundage is added in getGroupPay, so the same
     * kind of fee moves the two totals in opposite directions.
     */
    public long driverPoundage;// 司机服务费

    public long intermediaryPoundage;// 中介服务费

    public long  driverFavorable;// 司机货款优惠金额

    public long  intermediaryFavorable;// 中介货款优惠金额

    /**
     * The starting amount of getGroupPay.
     */
    public long  freightRates;// 订单运费=合同运费方案-中介优惠

    public long  depositRates;// 空货押金

    public long  consultDeadtime;// 签收单上传 明天上午12点签收单未上传，则执行尾款逻辑 时间

    public long  checkDeadtime;// 航运直供类由货主送达自动完成时间（自动签收时间）

    public long  finishDeadtime;// 经办人5个工作日之内未审核该订单货主超时投诉该订单时间（合库，递交签收单）

    /**
     * Gson maps this field to the JSON key detailtipsmemo.
     */
    @SerializedName("detailtipsmemo")
    public String detailTipsMemo;// 订单详情提示

    /**
     * 获取司机实付金额=信息费+优惠-服务费
     */
    public long getSijiPay() {
        // Result is informationfees plus driverFavorable minus driverPoundage. For example, 5000 +
        // 200 - 300 = 4900, in the same unit as the fields. Nothing stops it going below zero when
        // the fee is larger than the other two.
        return informationfees + driverFavorable - driverPoundage;
    }

    /**
     * Group total is freightRates + emptyMargin + intermediaryPoundage - intermediaryFavorable.
     * For example, 100000 + 20000 + 1500 - 500 = 121000. The fee is added here, unlike on the
     * driver side, and the discount is subtracted.
     */
    public long getGroupPay() {
        return freightRates + emptyMargin + intermediaryPoundage - intermediaryFavorable;
    }

    /**
     * 空货押金 （单位： 分），除百，有小数
     */
    public String getEmptyMargin(){
        // Gson fills the fields directly, so these String getters, which share the field names, do
        // not change the JSON mapping; they only format amounts for display.
        return WalletUtils.format(emptyMargin);
    }

    /**
     * 信息费 (单位： 分)，除百，有小数
     */
    public String getInformationfees() {
        return WalletUtils.format(informationfees);
    }


    /**
     * 司机已付服务费 (单位： 分) ，除百，有小数
     */
    public String getPayByDriver() {
        return WalletUtils.format(payByDriver);
    }


    /**
     * 中介已付服务费 (单位： 分) ，除百，有小数
     */
    public String getPayByIntermediary() {
        return WalletUtils.format(payByIntermediary);
    }

    /**
     * 司机服务费 (单位： 分) ，除百，无小数
     */
    public String getDriverPoundage() {
        // Formats the same field as getDriverPoundageString, but through format1 instead of
        // format, so the two getters can show one amount differently.
        return WalletUtils.format1(driverPoundage);
    }

    /**
     * 中介服务费 (单位： 分) ，除百，无小数
     */
    public String getIntermediaryPoundage() {
        return WalletUtils.format1(intermediaryPoundage);
    }

    /**
     * 司机优惠 (单位： 分) ，除百，无小数
     */
    public String getDriverFavorable() {
        return WalletUtils.format1(driverFavorable);
    }

    /**
     * 中介优惠 (单位： 分) ，除百，无小数
     */
    public String getIntermediaryFavorable() {
        return WalletUtils.format1(intermediaryFavorable);
    }

    /**
     * 司機-服务費
     * 除百，有小数
     */
    public String getDriverPoundageString() {
        // Counterpart of getDriverPoundage for the same field, but using format.
        return WalletUtils.format(driverPoundage);
    }

    /**
     * 中介-服务費
     * 除百，有小数
     */
    public String getIntermediaryPoundageString() {
        return WalletUtils.format(intermediaryPoundage);
    }

    /**
     * 司機-优惠
     * 除百，有小数
     */
    public String getDriverFavorableString() {
        return WalletUtils.format(driverFavorable);
    }

    /**
     * 中介-优惠
     * 除百，有小数
     */
    public String getIntermediaryFavorableString() {
        return WalletUtils.format(intermediaryFavorable);
    }

    /**
     * 空货押金 （单位： 分），除百，有小数
     */
    public String getDepositRates(){
        // Formats depositRates, the deposit field that getGroupPay does not use.
        return WalletUtils.format(depositRates);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each value must be read back in the constructor below at the same position and with the same
     * type: long, String, int or Parcelable.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.createDate);
        dest.writeLong(this.dealCloseTime);
        dest.writeString(this.driver);
        dest.writeLong(this.driverPayTime);
        dest.writeString(this.driverPhone);
        dest.writeInt(this.dynamicState);
        dest.writeLong(this.emptyMargin);
        dest.writeLong(this.informationfees);
        dest.writeString(this.intermediary);
        dest.writeLong(this.intermediaryPayTime);
        dest.writeString(this.intermediaryPhone);
        dest.writeString(this.orderNumber);
        dest.writeLong(this.payByDriver);
        dest.writeLong(this.payByIntermediary);
        dest.writeInt(this.staticState);
        dest.writeString(this.stockcode);
        dest.writeString(this.tradeIdByDriver);
        dest.writeString(this.tradeIdByIntermediary);
        // Passes flags on to the nested record's own writeToParcel.
        dest.writeParcelable(this.consultRecord, flags);
        dest.writeString(this.electronicContractNo);
        dest.writeInt(this.isHaulageOperator);
        dest.writeLong(this.driverPoundage);
        dest.writeLong(this.intermediaryPoundage);
        dest.writeLong(this.driverFavorable);
        dest.writeLong(this.intermediaryFavorable);
        dest.writeInt(this.orderKind);
        dest.writeLong(this.freightRates);
        dest.writeLong(this.depositRates);
        dest.writeInt(this.signinState);
        dest.writeLong(this.consultDeadtime);
        dest.writeLong(this.checkDeadtime);
        dest.writeLong(this.finishDeadtime);
        dest.writeInt(this.tradeIdByDriverState);
        dest.writeString(this.expressNumber);
        dest.writeLong(this.signLoadTime);
        dest.writeLong(this.signUpLoadTime);
        dest.writeLong(this.clientCheckTime);
        dest.writeLong(this.companyCheckTime);
        dest.writeLong(this.companyCheckReceiptTime);
        dest.writeString(this.signInOrderCode);
        dest.writeInt(this.creditPay);
        dest.writeInt(this.signInOrderType);
        dest.writeInt(this.finalPayState);
        dest.writeInt(this.orderCheckState);
        dest.writeString(this.detailTipsMemo);
    }

    /**
     * Reads in the same sequence writeToParcel writes; putting a field in only one of the two
     * lists shifts every value after it.
     */
    protected AssuranceOrder(Parcel in) {
        this.createDate = in.readLong();
        this.dealCloseTime = in.readLong();
        this.driver = in.readString();
        this.driverPayTime = in.readLong();
        this.driverPhone = in.readString();
        this.dynamicState = in.readInt();
        this.emptyMargin = in.readLong();
        this.informationfees = in.readLong();
        this.intermediary = in.readString();
        this.intermediaryPayTime = in.readLong();
        this.intermediaryPhone = in.readString();
        this.orderNumber = in.readString();
        this.payByDriver = in.readLong();
        this.payByIntermediary = in.readLong();
        this.staticState = in.readInt();
        this.stockcode = in.readString();
        this.tradeIdByDriver = in.readString();
        this.tradeIdByIntermediary = in.readString();
        // ConsultRecord's class loader lets the parcel find that class's CREATOR.
        this.consultRecord = in.readParcelable(ConsultRecord.class.getClassLoader());
        this.electronicContractNo = in.readString();
        this.isHaulageOperator = in.readInt();
        this.driverPoundage = in.readLong();
        this.intermediaryPoundage = in.readLong();
        this.driverFavorable = in.readLong();
        this.intermediaryFavorable = in.readLong();
        this.orderKind = in.readInt();
        this.freightRates = in.readLong();
        this.depositRates = in.readLong();
        this.signinState = in.readInt();
        this.consultDeadtime = in.readLong();
        this.checkDeadtime = in.readLong();
        this.finishDeadtime = in.readLong();
        this.tradeIdByDriverState = in.readInt();
        this.expressNumber = in.readString();
        this.signLoadTime = in.readLong();
        this.signUpLoadTime = in.readLong();
        this.clientCheckTime = in.readLong();
        this.companyCheckTime = in.readLong();
        this.companyCheckReceiptTime = in.readLong();
        this.signInOrderCode = in.readString();
        this.creditPay = in.readInt();
        this.signInOrderType = in.readInt();
        this.finalPayState = in.readInt();
        this.orderCheckState = in.readInt();
        this.detailTipsMemo = in.readString();
    }

    /**
     * Android finds this CREATOR by name to rebuild orders from a parcel, for example from an
     * Intent extra.
     */
    public static final Creator<AssuranceOrder> CREATOR = new Creator<AssuranceOrder>() {
        public AssuranceOrder createFromParcel(Parcel source) {
            return new AssuranceOrder(source);
        }

        public AssuranceOrder[] newArray(int size) {
            return new AssuranceOrder[size];
        }
    };
}
