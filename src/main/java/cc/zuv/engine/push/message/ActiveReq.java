/*
 * Builds the device activation request, command 0x1001 (4097). Callers set the device code, user
 * code, app code and device type, then call capacity(), which adds the byte sizes of those fields
 * to the length the superclass computes.
 */
package cc.zuv.engine.push.message;

import cc.zuv.engine.push.protocol.EncPusher;
import cc.zuv.lang.StringUtils;

/**
 * cmd=0x1001 
 * 设备激活请求
 *
 */
public class ActiveReq extends EncPusher {
	

	private static final long serialVersionUID = 7120706759940710614L;


	/**
	 * Only the values present at the time of the call are measured, so set every field first; a
	 * later setter call leaves the stored length stale. With string byte lengths of 2, 2 and 3,
	 * the body adds (2+4)+4+(2+4)+(3+4)=23.
	 */
	@Override
	public ActiveReq capacity() {
		super.capacity();
		int len = this.getLen();
		len += StringUtils.getByteLength(deviceCode) + 4;	
		len += 4;
		len += StringUtils.getByteLength(usercode) + 4;
		len += StringUtils.getByteLength(appcode) + 4;
		
		this.setLen(len);
		return this;
	}

	private long timestamp;
	
	/**
	 * 客户端生成的编号
	 */
	private String deviceCode;
	
	/**
	 * 设备类型
	 */
	private int deviceType;
	
	/**
	 * 用户编号
	 */
	private String usercode;

	
	private String appcode;

		
	public ActiveReq() {
		super((short) 4097);
	}
		
	/**
	 * The device type comes last here, after the three codes.
	 */
	public ActiveReq(String dcode, String usercode, String appcode, int deviceType) {
		super((short) 4097);
		this.deviceCode = dcode;
		this.deviceType = deviceType;
		this.usercode = usercode;
		this.appcode = appcode;
	}

	
	public String getDeviceCode() {
		return deviceCode;
	}

	public void setDeviceCode(String deviceCode) {
		this.deviceCode = deviceCode;
	}

	public int getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(int deviceType) {
		this.deviceType = deviceType;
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



	@Override
	public String toString() {
		return "ActiveReq [deviceCode=" + deviceCode + ", timestamp="
				+ timestamp + "]";
	}



}
