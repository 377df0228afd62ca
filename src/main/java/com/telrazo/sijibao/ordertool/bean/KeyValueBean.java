/*
 * Describes one rule parameter: key and display name, value and default, unit, input style (free
 * text, or a dropdown fed by map) and value type. It is filled from JSON or built by the
 * convenience constructors. toJsonString renders the key and current value as one JSON member,
 * quoting the value only for the string type. The Parcel constructor reads its twelve fields in
 * the same order writeToParcel writes them.
 */
package com.telrazo.sijibao.ordertool.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.telrazo.net.RopResult;

import java.util.LinkedHashMap;

public class KeyValueBean extends RopResult implements Parcelable {


    /**
     * name : 收货重量
     * value : 12
     * dataType : 2
     * desc : 重量单位为吨
     */

    @SerializedName("name")
    public String name;
    @SerializedName("value")
    public String value;

    /**
     * key : rule_set_obj1_ruleset_001
     * name : 收货重量
     * vauleUnit : 吨
     * valuedefault : 12.000
     * valueType : 1
     * valueData : {}
     * inputType : 1
     * display : false
     * required : false
     */
    @SerializedName("key")
    public String key;
    @SerializedName("valueUnit")
    public String vauleUnit;
    @SerializedName("valuedefault")
    public String defaultValue;

    @SerializedName("inputType")
    public int inputType;
    /*1 text
   2 dropdown*/
    public static final int INPUT_TYPE_TEXT = 1;
    public static final int INPUT_TYPE_OPTIONAL = 2;

    @SerializedName("display")
    public boolean isHidden;

    @SerializedName("required")
    public boolean required;
    /**
     * Dropdown options for INPUT_TYPE_OPTIONAL; a LinkedHashMap keeps entries in the order they
     * were added, and it is parcelled as a Serializable.
     */
    @SerializedName("valueData")
    public LinkedHashMap<String,String> map;

    @SerializedName("valueType")
    public int dataType;
    /*1int 2long 3double 4string */
    public static final int DATA_TYPE_INT = 1;
    public static final int DATA_TYPE_LONG = 2;
    public static final int DATA_TYPE_DOUBLE = 3;
    public static final int DATA_TYPE_STRING = 4;

    public String desc;


    /**
     * Has no SerializedName annotation but is written to and read from the Parcel, so a value set
     * on the object survives a Parcel round trip.
     */
    public String chosenValueString;

    /**
     * Uses key, not name, as the member name. With key "weight" and value "12", DATA_TYPE_STRING
     * gives "weight":"12" and every other dataType gives "weight":12. The value is appended as is,
     * so a null value prints as null.
     */
    public String toJsonString(){
        StringBuilder builder = new StringBuilder();
        builder.append('"').append(key).append('"').append(':');
        if (dataType == DATA_TYPE_STRING){
            builder.append('"').append(value).append('"');
        } else {
            builder.append(value);
        }
        return builder.toString();
    }

    public KeyValueBean() {
    }
    /**
     * Builds a text field typed as DATA_TYPE_LONG; key is not set here.
     */
    public KeyValueBean(String name,String value,String vauleUnit) {
        this.value = value;
        this.name = name;
        this.vauleUnit = vauleUnit;
        inputType = INPUT_TYPE_TEXT;
        dataType = DATA_TYPE_LONG;
    }
    /**
     * Uses name as the key as well. dataType stays 0, which matches none of the DATA_TYPE
     * constants, so toJsonString leaves the value unquoted.
     */
    public KeyValueBean(String name) {
        this.name = name;
        key = name;
        inputType = INPUT_TYPE_TEXT;
    }
    public KeyValueBean(String name,LinkedHashMap<String,String> map) {
        this.name = name;
        key = name;
        this.map = map;
        inputType = INPUT_TYPE_OPTIONAL;
    }




    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.value);
        dest.writeInt(this.dataType);
        dest.writeString(this.desc);
        dest.writeByte(this.isHidden ? (byte) 1 : (byte) 0);
        dest.writeInt(this.inputType);
        dest.writeSerializable(this.map);
        dest.writeString(this.key);
        dest.writeString(this.vauleUnit);
        dest.writeString(this.chosenValueString);
        dest.writeByte((required == true) ? (byte)1 : (byte)0);
        dest.writeString(this.defaultValue);
    }

    protected KeyValueBean(Parcel in) {
        this.name = in.readString();
        this.value = in.readString();
        this.dataType = in.readInt();
        this.desc = in.readString();
        this.isHidden = in.readByte() != 0;
        this.inputType = in.readInt();
        this.map = (LinkedHashMap<String, String>) in.readSerializable();
        this.key = in.readString();
        this.vauleUnit = in.readString();
        this.chosenValueString = in.readString();
        this.required = in.readByte() == 1;
        this.defaultValue = in.readString();
    }

    public static final Creator<KeyValueBean> CREATOR = new Creator<KeyValueBean>() {
        @Override
        public KeyValueBean createFromParcel(Parcel source) {
            return new KeyValueBean(source);
        }

        @Override
        public KeyValueBean[] newArray(int size) {
            return new KeyValueBean[size];
        }
    };
}
