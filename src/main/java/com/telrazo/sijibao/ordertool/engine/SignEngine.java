/*
 * Sends an order-signing request (method "business.lanuch.assureorder.consult", version 2.0) and
 * reports the result to one OnSignOrderListener. The caller sets the listener and fills the
 * request with setReq. The initNetConfig and initNetParams hooks supply the URL, method name and
 * version, and the parameter map; initNetParams copies the session into the shared Req and
 * flattens it. handleSuccessEvent and handleFailureEvent turn each reply into a single onSignOrder
 * call, or into none if no listener is set.
 */
package com.telrazo.sijibao.ordertool.engine;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RetryPolicy;
import com.android.volley.error.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.telrazo.sijibao.ordertool.MainActivity;
import com.telrazo.sijibao.ordertool.base.BaseEngine;
import com.telrazo.sijibao.ordertool.bean.req.BaseRequestParams;
import com.telrazo.sijibao.ordertool.bean.rsp.StaterRsp;
import com.telrazo.sijibao.ordertool.constant.NetworkConfig;
import com.telrazo.sijibao.utl.BusProvider;

import java.util.Map;

public class SignEngine extends BaseEngine {
    /**
     * Shared request state: setReq fills the order fields, and initNetParams adds the session
     * before flattening the object into the parameter map.
     */
    protected Req mReq = new Req();
    private OnSignOrderListener mListener;

    public SignEngine(Context context)
    {
        super(context);
    }

    /**
     * Returns this so it can be chained with setReq.
     */
    public SignEngine setListener(OnSignOrderListener listener) {
        this.mListener = listener;
        return this;
    }
    /**
     * Argument names differ from the wire fields: shangjia goes to money, yunfei to stockcost,
     * disableReason to rulecode and custcardnum to settlementnum. The numeric unitnum goes to
     * unit, while the string unit goes to unitprice.
     */
    public void setReq(String imagepath, long shangjia, String qita, String ordernumber,
                       String paramsJson, String disableReason,
                       long yunfei, double unitnum, String unit, int collectiontype, String custcardnum)
    {
        this.mReq.images = imagepath;
        this.mReq.money = shangjia;
        this.mReq.otherreason = qita;
        this.mReq.ordernumber = ordernumber;
        this.mReq.variableparamjson = paramsJson;
        this.mReq.rulecode = disableReason;
        this.mReq.stockcost = yunfei;
        this.mReq.unit = unitnum;
        // mainreason is always this fixed literal, whatever the caller passes.
        this.mReq.mainreason = "现场协商一致";
        this.mReq.unitprice = unit;
        this.mReq.collectiontype = collectiontype;
        this.mReq.settlementnum = custcardnum;
    }

    protected void initNetConfig()
    {
        setUrl(NetworkConfig.getNetUrl());
        setMethodName("business.lanuch.assureorder.consult");
        setMethodVersion("2.0");
    }

    protected void initNetParams(Map<String, String> map)
    {
        // The session is read at send time and must be set before getValueMap so that it is part
        // of the flattened map.
        this.mReq.session = getSession();
        map.putAll(this.mReq.getValueMap(this.mReq));
    }

    /**
     * Timeout of 10000 ms, zero retries and a zero backoff multiplier, so a timed-out sign request
     * is not sent again.
     */
    protected RetryPolicy getRetryPolicy() {
        return new DefaultRetryPolicy(10000, 0, 0.0F);
    }

    /**
     * With no listener the reply is not parsed at all, so not even the expired-session toast and
     * event appear. A null parse result gives (false, null), and success gives (true, tips).
     */
    protected void handleSuccessEvent(String response) {
        if (this.mListener == null) {
            return;
        }
        try {
            Rsp rsp = new Gson().fromJson(response, Rsp.class);
            if (rsp == null)
            {
                this.mListener.onSignOrder(false,null);
                return;
            }
            if (rsp.isSuccess())
            {

                // tips is null when the reply has no such field.
                this.mListener.onSignOrder(true,rsp.tips);
                return;

            }
            // An expired session shows a toast and posts the event; every failure reaches the
            // listener.
            if (rsp.isValidateSession()){
                Toast.makeText(this.mContext, "session无效，请重新登录", Toast.LENGTH_SHORT).show();
                BusProvider.getInstance().post(new MainActivity.SessionOutOfDateEvent());
            } else if (rsp.needToast()) {
                Toast.makeText(this.mContext, rsp.getErrorMsg(), Toast.LENGTH_SHORT).show();
            }
            this.mListener.onSignOrder(false,null);

        } catch (JsonSyntaxException e) {
            // Malformed JSON is reported as a plain failure; other runtime exceptions are not
            // caught here.
            e.printStackTrace();
            this.mListener.onSignOrder(false,null);
        }
    }

    /**
     * Every network error collapses to (false, null), with no detail passed on.
     */
    protected void handleFailureEvent(VolleyError error) {
        if (this.mListener != null) {
            this.mListener.onSignOrder(false,null);
        }
    }

    /**
     * Adds the tips text to the shared status fields of StaterRsp.
     */
    public static final class Rsp extends StaterRsp
    {
        public String tips;
    }

    /**
     * Parcelable, so it can travel in an Intent or Bundle. Only the twelve fields declared here
     * are parceled; inherited fields such as session are not, and are set again in initNetParams.
     */
    public static final class Req extends BaseRequestParams implements Parcelable
    {
        public static final Creator<Req> CREATOR = new Creator<Req>() {
            public Req createFromParcel(Parcel source)
            {
                return new Req(source);
            }

            public Req[] newArray(int size)
            {
                return new Req[size];
            }
        };
        public String variableparamjson;
        public String rulecode;
        public long stockcost;
        public double unit;
        public String images;
        public String otherreason;
        public String ordernumber;
        public long money;
        public String mainreason;
        public String unitprice;
        public int collectiontype;
        public String settlementnum;

        public int describeContents()
        {
            return 0;
        }

        /**
         * The write order must match the read order in Req(Parcel) exactly. If you add a field,
         * add it to both.
         */
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.variableparamjson);
            dest.writeString(this.rulecode);
            dest.writeLong(this.stockcost);
            dest.writeDouble(this.unit);
            dest.writeString(this.images);
            dest.writeString(this.otherreason);
            dest.writeString(this.ordernumber);
            dest.writeLong(this.money);
            dest.writeString(this.mainreason);
            dest.writeString(this.unitprice);
            dest.writeInt(this.collectiontype);
            dest.writeString(this.settlementnum);

        }

        public Req()
        {
        }

        /**
         * Reads fields in the same order writeToParcel wrote them; a mismatch would shift every
         * later value.
         */
        protected Req(Parcel in) {
            this.variableparamjson = in.readString();
            this.rulecode = in.readString();
            this.stockcost = in.readLong();
            this.unit = in.readDouble();
            this.images = in.readString();
            this.otherreason = in.readString();
            this.ordernumber = in.readString();
            this.money = in.readLong();
            this.mainreason = in.readString();
            this.unitprice = in.readString();
            this.collectiontype = in.readInt();
            this.settlementnum = in.readString();
        }
    }

    /**
     * success is true only when the server reports success; tips is then the reply's tips, and
     * null in every other case.
     */
    public interface OnSignOrderListener
    {
        void onSignOrder(boolean success, String tips);
    }

    /**
     * Prefixes a fixed label to whatever the base class returns for the method name.
     */
    @Override
    protected String getMethodName() {
        return "确认签收2.0接口"+super.getMethodName();
    }
}
