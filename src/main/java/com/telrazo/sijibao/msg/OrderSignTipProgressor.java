/*
 * Handles one pushed message whose content is a JSON object carrying orderNumber, through the
 * MsgProgress steps. init stores the message and context, progressBody parses content into Data,
 * and then sendByBus posts the order number on the bus while getResultIntent opens the order
 * detail for it. progressBody must run before those two, since data stays null until then. The
 * notification text comes from the message's own notifyTitle and notifyContent.
 */
package com.telrazo.sijibao.msg;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.telrazo.push.MsgProgress;
import com.telrazo.sijibao.bean.Message;
import com.telrazo.sijibao.ordertool.activity.OrderDetailActivity;
import com.telrazo.sijibao.utl.BusProvider;

/**
 * 接货提醒
 */
public class OrderSignTipProgressor implements MsgProgress {
    protected Context context;
    protected Message message;

    Data data;

    public static class OrderSignMessageEvent {

        public String orderNumber;

        public OrderSignMessageEvent(String orderNumber) {
            this.orderNumber = orderNumber;
        }
    }

    public class Data {
        public String orderNumber;
   }

    @Override
    public Bundle getParms() {
        return null;
    }

    @Override
    public Intent getResultIntent() {
        Intent intent = OrderDetailActivity.build(context);
        // Empty content leaves no data: the detail then opens without an order.
        intent.putExtra("order_num", data == null ? null : data.orderNumber);

        return intent;
    }

    @Override
    public Message getMessage() {
        return message;
    }

    @Override
    public void init(Message message, Context context) {
        this.context = context;
        this.message = message;
    }

    @Override
    public void progressBody() {
        Gson gson = new Gson();
        // Malformed JSON makes Gson throw JsonSyntaxException out of this method, leaving data as
        // it was.
        data = gson.fromJson(message.content, Data.class);
    }

    @Override
    public void sendByBus() {
        // Posts only when an order number was parsed, so subscribers never get an event with a
        // null number.
        if (data != null && data.orderNumber != null) {
            BusProvider.getInstance().post(new OrderSignMessageEvent(data.orderNumber));
        }
    }

    @Override
    public boolean isShow() {
        return true;
    }

    @Override
    public String getTitle() {
        return message.notifyTitle;
    }

    @Override
    public String getContentText() {
        return message.notifyContent;
    }

    @Override
    public boolean isUsed() {
        return false;
    }

    @Override
    public String getSound() {
        return null;
    }

    @Override
    public String getHoldCode() {
        return null;
    }
}
