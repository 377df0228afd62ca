/*
 * Holds one message: who sent it to whom, its type code, text, link, local file path, send status
 * and seen/read flags, with time in epoch milliseconds. The nested Factory builds typed messages,
 * filling description with the text itself or a label, and builds the TIME_TYPE header rows that
 * addTime inserts into a list. getID maps a message to an int: the type code for operation types,
 * otherwise digits of the sender code. Only six fields cross a Parcel, in one fixed order that
 * writeToParcel and CREATOR must share.
 */
package com.telrazo.sijibao.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.telrazo.sijibao.utl.TimeStamp;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Message implements Parcelable{
    /**
     * Values for status. setSending moves a message to STATUS_ING, setFail to STATUS_FAIL and
     * setNormalUrl back to STATUS_NORMAL; no method in this class sets STATUS_NO_RECIVIE.
     */
    public static final int STATUS_NORMAL = 0;
    public static final int STATUS_ING = 1;
    public static final int STATUS_FAIL = 2;
    public static final int STATUS_NO_RECIVIE = 3;
    

	// 0达成界面常量 -------------
	@Deprecated
	public static final int DRIVE_OPRATED_TYPE = 0x1001; // 司机管理操作行为(已废弃)
	@Deprecated
	public static final int GROUP_OPRATED_TYPE = 0X1002; // 群组操作
	public static final int LOCATION_TYPE = 0x1003;//位置信息
	
	public static final int LINK_TYPE = 0x3;//url链接消息
	// ---------------------//
	public static final int ORDER_TIP_TYPE = 0x6000; // 告知司机接货 等类型
	public static final int PAY_TIP_TYPE = 0x6001; // 告知司机付款 等类型
	public static final int MEMBER_TIP_TYPE = 0x6002; // 入住消息
	
	public static final int NEW_DRIVE_TYPE=0X1007;//已注册司机管理操作
	public static final int NEW_GROUP_TYPE=0X1008;//群组操作(新UI)
	public static final int NEW_GROUP_DD_TYPE=0X1009;//群驾到操作
	
    public static final int SYSTEM_MSG_TYPE = 0x6666; //系统消息
	
	public static final int CONTANCT_TIP_TYPE=0x1010;
	
	public static final int SYSTEM_MSG_TYPE_CERTIFY=0x6018;//提货凭证消息
	public static final int ADDRESS_TYPE=0x1012;//地址消息
	public static final int ORDERTIP_TOOL=0x6004;//工具箱订单发送
	public static final int SALES_MONEY_MESSAGE=0x9000;//销售佣金消息提醒
	public static final int OIL_MSG=0x6008;//加油券新消息
	public static final int OIL_MSG_NEW=0x6009;//新人加油优惠
	public static final int OIL_MSG_SIJI=0x6010;//获得加油券消息
	public static final int REFRESH_MSG = 0x6012; //刷新客户服务费,核实费等详情 
    public static final int ACTIVITY_MSG = 0x6003; //活动信息  
	// 1基类常量 ------------
	public static final int TEXT_TYPE = 0x1000;// 文本类型
	public static final int CUSTOM_TYPE1 = 0x2001;// 自定义类型
	public static final int STOCK_TYPE = 0x2002;// 股票类型
	public static final int THEME_OPRATE_TYPE = 0X2003; // 主题操作类型
	public static final int TUIJIAN_STOCK_TYPE = 0x2004;// 推荐股票类型
	public static final int REMINDRER_TYPE = 0x2005;// 提醒类型
	
	@Deprecated
	public static final int CUSTOM_TYPE4 = 0x1004;// 自定义类型
    public static final int CUSTOM_TYPE5 = 0x1005;// 自定义类型
	// --------------///
	// 2子类常量---------
	public static final int IMG_TYPE = 0x3000;// 图片
	public static final int VOICE_TYPE = 0x4000;// 声音

	
	/**
	 * TIME_TYPE marks the header rows that Factory.newTimeMsg creates and addTime inserts; their
	 * content is formatted time, not message text.
	 */
	public static final int TIME_TYPE = 0x0000;// 时间类型
	// -------------///
	// 3二级子类常量---------
	public static final int COMMENT_CPY_TYPE = 0X2006;//公司点评
	public static final int COMMENT_DRIVER_TYPE = 0X2007; // 司机点评
	
	public static final int CUSTOM_TYPE2 = 0x5002;// 自定义消息类型
	public static final int CUSTOM_TYPE3 = 0x5003;// 自定义消息类型
	// -------------///

    public Message() {
        // Every constructor but the full one stamps the current time, so objects rebuilt by
        // CREATOR carry the time of unparceling, not the original time.
        time = new Date().getTime();
    }

    public Message(Long id) {
        this.id = id;
        time = new Date().getTime();
    }

    /**
     * type, status, time, see and read are unboxed into primitive fields, so a null for any of
     * them throws NullPointerException; time is taken as given, not stamped.
     */
    public Message(Long id, Integer type, String fromCode, String toCode,
            String holdCode, String seq, String content, String description,
            String url, Integer status, String path, Long time, Boolean see,
            Boolean read, String remarks) {
        this.id = id;
        this.type = type;
        this.fromCode = fromCode;
        this.toCode = toCode;
        this.holdCode = holdCode;
        this.seq = seq;
        this.content = content;
        this.description = description;
        this.url = url;
        this.status = status;
        this.path = path;
        this.time = time;
        this.see = see;
        this.read = read;
        this.remarks = remarks;
    }

    private Long id;
    public String content;// 内容
    public String description;// 描述

    /**
     * 信息类型 前两位代表信息的父类型，后两位代表子类别
     */
    public int type;// 类型
    public String fromCode;// 发送端code（定义成String类型）
    public String toCode;// 接收端code
    public String holdCode;
    public String seq;//序列号 
    public String url;// 链接地址
    public String path; // 文件存储路径
    public int status;//消息发送状态    
    public boolean see = false; // 是否看过了
    public boolean read = false; // 是否阅读
    public boolean select = false; // 是否点击
    public long time;
    public byte offlinedeliver;
    public String notifyContent; // 通知内容
    public String notifyTitle; // 通知标题
    public String remarks;//备注
	
	/**
	 * Calls equals on myCode, so myCode must be non-null; a null fromCode just gives false.
	 */
	public boolean isMe(String myCode){
		return myCode.equals(fromCode);
	}

    /**
     * Storing a url also resets status to STATUS_NORMAL, clearing any STATUS_ING or STATUS_FAIL.
     */
    public void setNormalUrl(String url){
        this.url = url;
        this.status = STATUS_NORMAL;
    }

    public void setFail(){

        status= STATUS_FAIL;
    }

    public void setSending() {

        status= STATUS_ING;
    }

    /**
     * True only when path is set and names something that exists on disk (a directory counts); a
     * path to a deleted file gives false.
     */
    public boolean pathCanUse(){

        if (path == null){
            return false;
        }
        File file = new File(path);
        if (file.exists()){
            return true;
        }else{
            return false;
        }
    }


    /**
     * Returns a new list in which the first message always gets a header, and a later message gets
     * one only when it is more than isGenerateTime minutes after the last inserted header, not
     * after the previous message. Example with 5: messages at 0, 2 and 6 minutes give header, m0,
     * m2, header, m6, since 120000 ms is within 300000 and 360000 is beyond it. Null input returns
     * null and the input list is left as it was.
     */
    public static List<Message> addTime(List<Message> list, int isGenerateTime) {
		if (list == null) {
			return null;
		}
		// Minutes to milliseconds; with 0, any message even 1 ms later than the last header gets a
		// new header, while equal times share one.
		long sgap = isGenerateTime * 60 * 1000;
		List<Message> ms = new ArrayList<Message>();
		Message temp_time = null;
		for (int i = 0; i < list.size(); i++) {
			Message msg = list.get(i); // 当前的消息
			// A header is built for every message but added only when kept; temp_time holds the
			// last header actually inserted.
			Message temp = Factory.newTimeMsg(msg);
			// 第0条为时间
			if (temp_time == null) {
				temp_time = temp;
				ms.add(temp);
			} else {
				if ((temp.time - temp_time.time) > sgap) {// 超过间隔时间
					temp_time = temp;
					ms.add(temp);
				}
			}
			ms.add(msg);
		}
		return ms;
	}
	
	/*****************根据消息类型接受人或者发送人***********************/
	public static int getID(Message msg) {
		// These operation types return the type code itself, so all messages of one such type
		// share one id; every other type falls back to the digits of fromCode.
		if (msg.type == NEW_DRIVE_TYPE||msg.type == NEW_GROUP_TYPE
				||msg.type == THEME_OPRATE_TYPE
				||msg.type == TUIJIAN_STOCK_TYPE
				||msg.type == COMMENT_DRIVER_TYPE
				||msg.type == COMMENT_CPY_TYPE
				||msg.type == ORDER_TIP_TYPE
				||msg.type == SYSTEM_MSG_TYPE
				||msg.type == PAY_TIP_TYPE
				) { // 表示是操作信息
			return msg.type;
		} else{
			return getID(msg.fromCode);
		}
	}
	/****************** 取消息号后5位作为id** 可能出现重复号 *********************/
	public static int getID(String code) {
		// 100023 is returned when code is not a whole number, null included, since Long.parseLong
		// throws NumberFormatException for both.
		long t = 100023;
		try {
			t = Long.parseLong(code);
			// Keeps the last five decimal digits, e.g. "1234567890" gives 67890; a negative code
			// keeps its sign, so "-123456" gives -23456.
			t = t % 100000;
		} catch (NumberFormatException e) {
			e.printStackTrace();

		}
		return (int) t;

	}
    
    /*************** 消息工厂  ****************/
    public static class Factory {

        public static Message newTimeMsg(Message msg){
            // The header copies only time from msg; content gets the text TimeStamp formats from
            // that time, and no codes are set.
            Message temp = new Message();
            temp.type = TIME_TYPE;// 时间类型
            String str = TimeStamp.newInstanceHaomiao(msg.time).toStringBySimple4(
                    msg.time);
            temp.time = msg.time;
            temp.content = str;
            return temp;
        }
		
		public static Message newVoiceMsg(String text, String fromCode,
				String toCode) {
			Message msg = new Message();
			msg.fromCode = fromCode;
			msg.toCode = toCode;
			msg.type =VOICE_TYPE;
			msg.content = text;
			msg.description = "[声音]";
			return msg;
		}
		/**
		 * 文本消息
		 * 
		 * @param text
		 * @param fromCode
		 * @param toCode
		 * @return
		 */
		public static Message newTextMsg(String text, String fromCode,
				String toCode) {
			Message msg = new Message();
			msg.type =TEXT_TYPE;
			msg.fromCode = fromCode;
			msg.toCode = toCode;
			msg.content = text;
			// For text the description is the full text itself, where the voice, location and
			// address factories use a fixed bracketed label.
			msg.description = text;
			return msg;
		}

        /**
         * 提醒
         *
         * @param text
         * @param fromCode
         * @param toCode
         * @return
         */
        public static Message newReminderMsg(String text, String fromCode,
                                          String toCode) {
            Message msg = new Message();
            msg.type = REMINDRER_TYPE;
            msg.fromCode = fromCode;
            msg.toCode = toCode;
            msg.content = text;
            msg.description = "提醒";
            return msg;
        }
		
		/**
		 * 图片消息
		 * 
		 * @param imgUrl
		 * @param fromCode
		 * @param toCode
		 * @return
		 */
		public static Message newImgMsg(String imgUrl, String fromCode,
				String toCode) {
			Message msg = new Message();
			msg.type =IMG_TYPE;
			msg.fromCode = fromCode;
			msg.toCode = toCode;
			msg.content = imgUrl;
			// A non-null url is trimmed and bracketed, e.g. " a.jpg " gives "[a.jpg]"; a null url
			// gets the fixed image label while content stays null.
			if (imgUrl!=null) {
				msg.description = "[" +imgUrl.trim() + "]";
			}else {
				msg.description = "[图片]";
			}
			return msg;
		}
		/**
		 * 位置消息
		 * 
		 * @param content
		 * @param fromCode
		 * @param toCode
		 * @return
		 */
		public static Message newLocationMsg(String content, String fromCode,
				String toCode) {
			Message msg = new Message();
			msg.type =LOCATION_TYPE;
			msg.fromCode = fromCode;
			msg.toCode = toCode;
			msg.content = content;
			msg.description = "[位置]";
			return msg;
		}
		/**
		 * 地址消息
		 * 
		 * @param content
		 * @param fromCode
		 * @param toCode
		 * @return
		 */
		public static Message newAddressMsg(String content, String fromCode,
				String toCode) {
			Message msg = new Message();
			msg.type =ADDRESS_TYPE;
			msg.fromCode = fromCode;
			msg.toCode = toCode;
			msg.content = content;
			msg.description = "[地址]";
			return msg;
		}
		

		/************ 主题操作-发布股票 **************/
		public static Message newThemeOprateMsg(String locInfo, String fromCode,
				String toCode) {
			// Sets no description, so it stays null, as in newRichTextMsg.
			Message msg = new Message();
			msg.type = THEME_OPRATE_TYPE;
			msg.fromCode = fromCode;
			msg.toCode = toCode;
			msg.content = locInfo;
			return msg;
		}

		/*********** 富文本 ***************/
		public static Message newRichTextMsg(int type, String locInfo, String fromCode,
				String toCode) {
			Message msg = new Message();
			// The type is whatever the caller passes; nothing checks it against the constants
			// above.
			msg.type = type;
			msg.fromCode = fromCode;
			msg.toCode = toCode;
			msg.content = locInfo;
			return msg;
		}

	}
	
	//继承接口重写的方法	
	@Override
	public int describeContents() {
		// No file descriptors are written, so the flags are 0.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Only these six fields are written, and CREATOR must read them in exactly this order; id,
		// status, time, path and the flags come back at constructor defaults.
		dest.writeString(content);
		dest.writeString(url);
		dest.writeString(fromCode);
		dest.writeString(toCode);
		dest.writeString(description);
		dest.writeInt(type);
	}
	
	public static Parcelable.Creator<Message> CREATOR = new Parcelable.Creator<Message>() {

		@Override
		public Message createFromParcel(Parcel source) {
			// The constructor gives the copy a fresh time and status 0, STATUS_NORMAL, before the
			// written fields are restored.
			Message msg = new Message();
			msg.content = source.readString();
			msg.url = source.readString();
			msg.fromCode = source.readString();
			msg.toCode = source.readString();
			msg.description = source.readString();
			msg.type = source.readInt();
			return msg;
		}

		@Override
		public Message[] newArray(int size) {
			return new Message[size];
		}
	};

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getType() {
        return this.type;
    }

    /**
     * Unboxes into the int field, so setType(null) throws NullPointerException; setStatus,
     * setTime, setSee and setRead do the same.
     */
    public void setType(Integer type) {
        this.type = type;
    }

    public String getFromCode() {
        return this.fromCode;
    }

    public void setFromCode(String fromCode) {
        this.fromCode = fromCode;
    }

    public String getToCode() {
        return this.toCode;
    }

    public void setToCode(String toCode) {
        this.toCode = toCode;
    }

    public String getHoldCode() {
        return this.holdCode;
    }

    public void setHoldCode(String holdCode) {
        this.holdCode = holdCode;
    }

    public String getSeq() {
        return this.seq;
    }

    public void setSeq(String seq) {
        this.seq = seq;
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Integer getStatus() {
        return this.status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getPath() {
        return this.path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public Long getTime() {
        return this.time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public Boolean getSee() {
        return this.see;
    }

    public void setSee(Boolean see) {
        this.see = see;
    }

    public Boolean getRead() {
        return this.read;
    }

    public void setRead(Boolean read) {
        this.read = read;
    }

    public String getRemarks() {
        return this.remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }
	
}
