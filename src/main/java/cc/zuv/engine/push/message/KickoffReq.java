/*
 * Forced logout notice, command 0x1007 (4103), naming the user, app and device concerned along
 * with an info text; capacity() adds the sizes of the four strings to the base length.
 */
package cc.zuv.engine.push.message;

import cc.zuv.engine.push.protocol.EncPusher;
import cc.zuv.lang.StringUtils;

/**
 * cmd=0x1007
 * 强退通知
 * 
 */
public class KickoffReq extends EncPusher {

	private static final long serialVersionUID = 276145666986301676L;
	
	
	/**
	 * Each of the four strings counts as its byte length plus 4, so the body is 16 bytes beyond
	 * their combined lengths. The public code fields are read directly, so assign them before
	 * calling.
	 */
	@Override
	public KickoffReq capacity() {
		super.capacity();
		int len = this.getLen();
		
		len += StringUtils.getByteLength(usercode) + 4;
		len += StringUtils.getByteLength(appcode) + 4;
		len += StringUtils.getByteLength(deviceCode) + 4;
		len += StringUtils.getByteLength(info) + 4;
		
		this.setLen(len);
		return this;
	}
	
	/**
	 * 用户编号
	 */
	public String usercode;
	
	/**
	 * 应用编号
	 */
	public String appcode;
	
	/**
	 * 设备编号
	 */
	public String deviceCode;


	private String info;


	public KickoffReq() {
		super((short) 4103);
	}
	
	public KickoffReq(int c, String i) {
		super((short) 4103);
		this.info = i;
	}


	public String getInfo() {
		return info;
	}


	public void setInfo(String info) {
		this.info = info;
	}



}
