/*
 * Sets a read mark on a message, command 0x2017 (8215), identified by user code, app code and
 * message id; capacity() adds the sizes of the three strings to the base length.
 */
package cc.zuv.engine.push.message;

import cc.zuv.engine.push.protocol.EncPusher;
import cc.zuv.lang.StringUtils;

/**
 * cmd = 0x2017
 * 
 * 设置阅读标记
 * 
 */
public class ReadReq extends EncPusher {


	private static final long serialVersionUID = 7120706759940710614L;


	/**
	 * Each string counts as its byte length plus 4, so lengths of 6, 4 and 10 make the body add
	 * 10+8+14=32. Set the fields first, since only their current values are measured.
	 */
	@Override
	public ReadReq capacity() {
		super.capacity();
		int len = this.getLen();
		
		len += StringUtils.getByteLength(usercode) + 4;
		len += StringUtils.getByteLength(appcode) + 4;
		len += StringUtils.getByteLength(msgid) + 4;
		
		this.setLen(len);
		return this;
	}

	/**
	 * 用户编号
	 */
	private String usercode;

	/**
	 * appcode
	 */
	private String appcode;
	
	
	private String msgid;
	
	
	public ReadReq() {
		super((short) 8215);		
	}
	
	public ReadReq(String usercode, String appcode, String msgid) {
		super((short) 8215);
		this.usercode = usercode;
		this.appcode = appcode;
		this.msgid = msgid;
	}


	public String getUsercode() {
		return usercode;
	}

	public void setUsercode(String usercode) {
		this.usercode = usercode;
	}

	public String getAppcode() {
		return appcode;
	}

	public void setAppcode(String appcode) {
		this.appcode = appcode;
	}

	public String getMsgid() {
		return msgid;
	}

	public void setMsgid(String msgid) {
		this.msgid = msgid;
	}

	@Override
	public String toString() {
		return "ReadReq [deviceCode=" + usercode + ", msgid="
				+ msgid + "]";
	}




}
