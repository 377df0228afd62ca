/*
 * Upstream message request, command 0x1003 (4099), holding sender and receiver user and app codes,
 * a type, a data payload, extra data, a group flag and display fields such as sound, title and
 * subtitle. Every constructor stamps createDate with the current time and leaves multi false
 * unless the nine-argument form passes otherwise. capacity() turns the field values into the body
 * length added to the base length.
 */
package cc.zuv.engine.push.message;

import cc.zuv.engine.push.protocol.EncPusher;
import cc.zuv.lang.StringUtils;

/**
 * cmd=0x1003
 * 消息上行初始化
 * 
 */
public class MessageReq extends EncPusher {

	
	private static final long serialVersionUID = 8356742196931201419L;

	/**
	 * Nine strings each count as their byte length plus 4, and the fixed 4, 8, 8 and 1 match the
	 * sizes of an int, two longs and a byte, giving 57 bytes of fixed overhead. For example, with
	 * 40 bytes across the nine strings the body adds 97. Call this after all setters, since only
	 * current values are measured.
	 */
	@Override
	public MessageReq capacity() {
		super.capacity();
		int len = this.getLen();
		  
		len += StringUtils.getByteLength(fromAppCode) + 4;
		len += StringUtils.getByteLength(toAppCode) + 4;
		
		len += StringUtils.getByteLength(fromCode) + 4;		
		len += StringUtils.getByteLength(toCode) + 4;		
	
		len += 4;
		len += StringUtils.getByteLength(data) + 4;
		len += StringUtils.getByteLength(extra) + 4;

		len += 8;
		len += StringUtils.getByteLength(sound) + 4;		
		len += 8;

		len += StringUtils.getByteLength(title) + 4;
		len += StringUtils.getByteLength(subTitle) + 4;		
		len += 1;


		this.setLen(len);
		return this;
	}
	
	private long holdTime;

	private String sound;

	private String title;

	private String subTitle;
	
	/**
	 * 设备编号
	 */
	private String deviceCode;	

	/**
	 * 源应用编号
	 */
	private String fromAppCode;
	
	/**
	 * 目标应用编号
	 */
	private String toAppCode;
	
	/**
	 * 源用户(from)编号
	 */
	private String fromCode;
	
	/**
	 * 目标用户(to)
	 */
	private String toCode;
	
	/**
	 * 是否群组消息, 否则为点对点消息
	 */
	private boolean multi;
	
	/**
	 * 消息类型
	 */
	private int type;
	/**
	 * 消息数据
	 */
	private String data;

	/**
	 * 扩展消息
	 */
	private String extra;
	
	/**
	 * 消息上传时间
	 */
	private long createDate;
	
	
	private byte offlinedeliver; //是否离线下发
	
	/**
	 * Leaves every code and payload null; only the creation time and the group flag get values.
	 */
	public MessageReq() {
		super((short) 4099);
		this.multi = false;
		createDate = System.currentTimeMillis();
	}

	
	public MessageReq(String dcode) {
		super((short) 4099);
		this.deviceCode = dcode;
		this.multi = false;
		createDate = System.currentTimeMillis();
	}
	
	
	/**
	 * Delegates with multi set to false, which makes a point-to-point message. The parameter order
	 * puts the receiver before the sender for both the user codes and the app codes.
	 */
	public MessageReq(String dcode, String to, String from, String toappcode, String fromappcode, 
			int type, String data, String extra) {
		this(dcode, to, from, toappcode, fromappcode, type, data, extra, false);
	}
	
	/**
	 * A swapped argument between the to and from pairs still compiles, because all four are
	 * Strings, so callers must follow this order exactly.
	 */
	public MessageReq(String dcode, String to, String from, String toappcode, String fromappcode, 
			int t, String d, String e, boolean m) {
		super((short) 4099);
		this.deviceCode = dcode;
		this.fromAppCode = fromappcode;
		this.toAppCode = toappcode;
		
		this.fromCode = from;
		this.toCode = to;
		this.type = t;
		this.data = d;
		this.extra = e;
		this.multi = m;
		createDate = System.currentTimeMillis();
	}


	public String getDeviceCode() {
		return deviceCode;
	}

	public void setDeviceCode(String deviceCode) {
		this.deviceCode = deviceCode;
	}
	
	
	public String getFromAppCode() {
		return fromAppCode;
	}


	public void setFromAppCode(String fromAppCode) {
		this.fromAppCode = fromAppCode;
	}


	public String getToAppCode() {
		return toAppCode;
	}


	public void setToAppCode(String toAppCode) {
		this.toAppCode = toAppCode;
	}


	public String getFromCode() {
		return fromCode;
	}

	public void setFromCode(String fromCode) {
		this.fromCode = fromCode;
	}

	public String getToCode() {
		return toCode;
	}

	public void setToCode(String toCode) {
		this.toCode = toCode;
	}

	public boolean isMulti() {
		return multi;
	}

	public void setMulti(boolean multi) {
		this.multi = multi;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}


	public long getCreateDate() {
		return createDate;
	}


	public void setCreateDate(long createDate) {
		this.createDate = createDate;
	}





	public long getHoldTime() {
		return holdTime;
	}


	public String getSound() {
		return sound;
	}


	public void setSound(String sound) {
		this.sound = sound;
	}


	public void setHoldTime(long holdTime) {
		this.holdTime = holdTime;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubTitle() {
		return subTitle;
	}

	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}
	
	public byte getOfflinedeliver() {
		return offlinedeliver;
	}

	public void setOfflinedeliver(byte offlinedeliver) {
		this.offlinedeliver = offlinedeliver;
	}



	/**
	 * The text covers the routing fields, type, payload and time, and leaves out holdTime, sound,
	 * title, subTitle and offlinedeliver.
	 */
	@Override
	public String toString() {
		return "MessageReq [deviceCode=" + deviceCode + ", fromAppCode="
				+ fromAppCode + ", toAppCode=" + toAppCode + ", fromCode="
				+ fromCode + ", toCode=" + toCode + ", multi=" + multi
				+ ", type=" + type + ", data=" + data + ", extra=" + extra
				+ ", createDate=" + createDate + "]";
	}


}
