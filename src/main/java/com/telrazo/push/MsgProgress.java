/*
 * Declares the contract for per-type push-message processors and a factory that picks one by
 * reflection. Builder.newInstace maps message.type to a fully qualified class name, creates it
 * through its no-argument constructor, and calls init(message, context) before returning it. A
 * null message or an unmatched type falls back to DefaultProgressor. A caller such as
 * MessageDispatcher then runs progressBody, checks isUsed and isShow, calls sendByBus, and reads
 * the title, content text, result intent, params and sound to build a system notification.
 */
package com.telrazo.push;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.telrazo.sijibao.bean.Message;

public interface MsgProgress {

	/**
	 * Called by the factory right after construction, before any other method, so implementations
	 * can rely on message and context being set.
	 */
	void init(Message message, Context context);

	/**
	 * MessageDispatcher calls this on its background worker thread before asking isUsed, so the
	 * work done here can decide whether the message is stored.
	 */
	void progressBody();

	/**
	 * When true, the dispatcher writes the message to the database together with getHoldCode.
	 */
	boolean isUsed();

	Message getMessage();

	/**
	 * When true, the dispatcher shows a system notification, unless the message's see flag is
	 * already set.
	 */
	boolean isShow();

	/**
	 * MessageDispatcher calls this on the main thread, after the database write.
	 */
	void sendByBus();

    class Builder {
        /**
         * Creates a processor from the message's type code and initialises it. It returns null
         * when the class cannot be loaded or instantiated.
         */
        public static MsgProgress newInstace(Message message,Context context) {

            String name = null;

            if (message == null) {
                name = "com.telrazo.push.DefaultProgressor";
            } else {
                // Several codes share one class: 0x1000, 0x3000 and 0x4000 all use
                // NormalProgressor, and 0x1008 and 0x1009 both use NewGroupProgressor.
                switch (message.type) {
                    case 0x1000:
                    case 0x3000:
                    case 0x4000:
                        name = "com.telrazo.sijibao.msg.NormalProgressor";
                        break;
                    case 0x1003:// 自定义消息 0x1003 LocationProgressor
                        name = "com.telrazo.sijibao.msg.LocationProgressor";
                        break;
                    case 0x1004:// 自定义消息 0x1004
                        name = "com.telrazo.sijibao.msg.Custom4PRogressor";
                        break;
                    case 0x1005:// 自定义消息 0x1005
                        name = "com.telrazo.sijibao.msg.Custom5PRogressor";
                        break;
                    case 0x1007:// 自定义消息 0x1007
                        name = "com.telrazo.sijibao.msg.NewDriverProgressor";
                        break;
                    case 0x1008:// 自定义消息 0x1008
                    case 0x1009:// 自定义消息 0x1009
                        name = "com.telrazo.sijibao.msg.NewGroupProgressor";
                        break;
                    case 0x1010:// 自定义消息 0x1010
                        name = "com.telrazo.sijibao.msg.ContactProgressor";
                        break;
                    case 0x1012:
                        // 自定义消息 0x1012
                        name = "com.telrazo.sijibao.msg.AddressProgressor";
                        break;

                    case 0x2001:// 自定义消息 0x2001
                        name = "com.telrazo.sijibao.msg.Custom1Progressor";
                        break;
                    case 0x2002:// 自定义消息 0x2002
                        name = "com.telrazo.sijibao.msg.StockProgressor";
                        break;
                    case 0x2003:
                        // 自定义消息 0x2003
                        name = "com.telrazo.sijibao.msg.ThemeProgressor";
                        break;
                    case 0x2004:
                        // 自定义消息 0x2004
                        name = "com.telrazo.sijibao.msg.TuijianStockProgressor";
                        break;

                    case 0x2005:
                        // 自定义消息 0x2005
                        name = "com.telrazo.sijibao.msg.ReminderProgressor";
                        break;
                    case 0x2006:
                    case 0x2007:
                        // 自定义消息 0x2006 0x2007
                        name = "com.telrazo.sijibao.msg.CommentProgressor";
                        break;
                    case 0x5002:// 自定义消息 0x5002
                        name = "com.telrazo.sijibao.msg.Custom2Progressor";
                        break;

                    case 0x6000: // 订单提醒 0x6000
                        name = "com.telrazo.sijibao.msg.OrderTipProgressor";
                        break;
                    case 0x6001: // 支付提醒 0x6001
                        name = "com.telrazo.sijibao.msg.PayTipProgressor";
                        break;
                    case 0x6002: // 会员提醒 0x6002
                        name = "com.telrazo.sijibao.msg.MemberTipProgressor";
                        break;
                    case 0x6003: // 活动通知 0x6003
                        name = "com.telrazo.sijibao.msg.ActivityProgressor";
                        break;
                    case 0x6004: // 订单提醒 0x6004
                        name = "com.telrazo.sijibao.msg.OrderSignTipProgressor";
                        break;
                    // These two codes name classes in other packages. When such a class is not in
                    // the running app, Class.forName throws ClassNotFoundException and the factory
                    // returns null.
                    case 0x6008:
                        // 自定义消息 0x6008 //加油策略消息
                        name = "com.telrazo.refueltool.msg.OilMsg";
                        break;
                    case 0x6009:
                        // 自定义消息 0x6009 //议价消息
                        name = "com.telrazo.jiayouyuan.msg.OilMsg";
                        break;

                    case 0x6010: // 司机宝油站优惠消息 0x6010
                        name = "com.telrazo.sijibao.msg.OilMsgProgressor";
                        break;
                    case 0x6012:
                        // 定制消息 0x6012
                        name = "com.telrazo.sijibao.msg.RefreshProgressor";
                        break;
                    case 0x6018:
                    case 0x6666:
                        // 系统消息
                        name = "com.telrazo.sijibao.msg.SystemMsgProgressor";
                        break;

                    case 0x9000:// 销售宝: 系统消息
                        name = "com.telrazo.sale.msg.NormalProgressor";
                        break;
                    // Any code not listed above, for example 0x7000, falls through to the same
                    // DefaultProgressor used for a null message.
                    default:
                        name = "com.telrazo.push.DefaultProgressor";
                        break;

                }
            }

            MsgProgress progress = null;

            try {
                // The named class needs an accessible no-argument constructor and must implement
                // MsgProgress. A ClassCastException is not caught here and would propagate to the
                // caller.
                Class<?> proclass = Class.forName(name);
                progress = (MsgProgress) proclass.newInstance();
                progress.init(message, context);
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }

            return progress;
        }
    }

    /**
     * Used as the notification title.
     */
    String getTitle() ;

    /**
     * Passed alongside the message when the dispatcher stores it.
     */
    String getHoldCode();

    String getContentText();

    /**
     * A null return makes the dispatcher build a default intent from the package name plus
     * ".notification".
     */
    Intent getResultIntent();

    /**
     * Extras merged into whichever result intent the notification uses.
     */
    Bundle getParms();

    String getSound();
}
