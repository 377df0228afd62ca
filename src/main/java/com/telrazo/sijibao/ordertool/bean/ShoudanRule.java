/*
 * Describes one settlement rule: its code, name and description, its constant parameters and
 * variable form items as KeyValueBean lists, and the chooseflag value held in noChoice. It is
 * Parcelable, with the lists written as typed lists and the flag as an int.
 */
package com.telrazo.sijibao.ordertool.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ShoudanRule implements Parcelable{

    @SerializedName("constParams")
    public ArrayList<KeyValueBean> ruleDetailList;

    /**
     * Filled from JSON key chooseflag and parcelled as 1 for true and 0 for false.
     */
    @SerializedName("chooseflag")
    public boolean noChoice;

    /**
     * ruleCode : 结算规则编码
     * ruleName : 结算规则名称
     * ruleDesc : 结算规则说明
     */
    @SerializedName("ruleCode")
    public String ruleCode;
    @SerializedName("ruleName")
    public String ruleName;
    @SerializedName("ruleDesc")
    public String ruleDesc;

    /**
     * formItems : 应用于什么类型的自决项表单（1提货 2收货）为空表示两者都可以用..
     */
    @SerializedName("variateParams")
    public ArrayList<KeyValueBean> formItems;

    public ShoudanRule() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList pairs with createTypedArrayList(KeyValueBean.CREATOR) in the constructor.
        // The two lists must keep their positions, ruleDetailList first and formItems after the
        // three strings.
        dest.writeTypedList(this.ruleDetailList);
        dest.writeString(this.ruleCode);
        dest.writeString(this.ruleName);
        dest.writeString(this.ruleDesc);
        dest.writeTypedList(this.formItems);
        dest.writeInt(this.noChoice == true ? 1 : 0);
    }

    protected ShoudanRule(Parcel in) {
        this.ruleDetailList = in.createTypedArrayList(KeyValueBean.CREATOR);
        this.ruleCode = in.readString();
        this.ruleName = in.readString();
        this.ruleDesc = in.readString();
        this.formItems = in.createTypedArrayList(KeyValueBean.CREATOR);
        this.noChoice = in.readInt() == 1;
    }

    public static final Creator<ShoudanRule> CREATOR = new Creator<ShoudanRule>() {
        @Override
        public ShoudanRule createFromParcel(Parcel source) {
            return new ShoudanRule(source);
        }

        @Override
        public ShoudanRule[] newArray(int size) {
            return new ShoudanRule[size];
        }
    };
}
