/*
 * Device registration upload, command 0x2211 (8721). It holds the device's identifiers,
 * descriptive strings, network details, platform version and a registration time stamped at
 * construction. Callers fill these fields and then call capacity(), which adds their sizes to the
 * base length from the superclass so the length covers the whole body.
 */
package cc.zuv.engine.push.message;

import cc.zuv.engine.push.protocol.EncPusher;
import cc.zuv.lang.StringUtils;

/**
 * cmd=0x2211
 * 设备注册信息上传
 * 
 */
public class DeviceReq extends EncPusher {

	private static final long serialVersionUID = 4314224283622198638L;

	/**
	 * Each string counts as its byte length plus 4, and each number by its Java size. Following
	 * the field order below, the 4 after emulateCode lines up with the int deviceType, and the
	 * closing 4 and 8 line up with the int platVerCode and the long createDate. The fixed overhead
	 * is 11×4+4+4+8=60 bytes on top of the eleven string lengths, so strings totalling 100 bytes
	 * give 160. Only current values are counted, so set every field first.
	 */
	@Override
	public DeviceReq capacity() {
		super.capacity();
		int len = this.getLen();
		
		len += StringUtils.getByteLength(deviceCode) + 4;
		len += StringUtils.getByteLength(emulateCode) + 4;		
		len += 4;
		len += StringUtils.getByteLength(scriberCode) + 4;
		
		len += StringUtils.getByteLength(deviceName) + 4;
		len += StringUtils.getByteLength(deviceInfo) + 4;
		len += StringUtils.getByteLength(vendorInfo) + 4;
		len += StringUtils.getByteLength(systemInfo) + 4;
		len += StringUtils.getByteLength(screenInfo) + 4;
		len += StringUtils.getByteLength(netcardMac) + 4;
		len += StringUtils.getByteLength(netcardIP) + 4;
		len += StringUtils.getByteLength(phoneNumber) + 4;
		len += 4;
		len += 8;
		
		this.setLen(len);
		return this;
	}

	
	public final static String DEVICE_ANDROID_TAG = "AND-";
	public final static String DEVICE_EMULATE_TAG = "EMU-";
	
	/**
	 * 客户端生成的编号
	 */
	private String deviceCode;

	/**
	 * 模拟硬件编号
	 */
	private String emulateCode;

	/**
	 * 设备类型
	 */
	private int deviceType;
	
	/**
	 * 订阅者编号
	 */
	private String scriberCode;
	/**
	 * 设备名称
	 */
	private String deviceName;

	/**
	 * 设备信息
	 */
	private String deviceInfo;

	/**
	 * 厂商信息
	 */
	private String vendorInfo;

	/**
	 * 系统版本	 
	 */
	private String systemInfo;

	/**
	 * 屏幕大小
	 */
	private String screenInfo;

	/**
	 * mac
	 */
	private String netcardMac;
	/**
	 * ip
	 */
	private String netcardIP;
	
	/**
	 * 电话号码 
	 */
	private String phoneNumber;

	/**
	 * 平台版本号
	 */
	private int platVerCode;

	/**
	 * 注册时间
	 */
	private long createDate;
	
	
	/**
	 * Stamps createDate with the current time in milliseconds; setCreateDate can replace it before
	 * capacity() is called or the message is sent.
	 */
	public DeviceReq() {
		super((short) 8721);
		createDate = System.currentTimeMillis();
	}
	

	/**
	 * Sets only the two codes and the type; every other string stays null until its setter is
	 * called.
	 */
	public DeviceReq(String dcode, String ecode, int dtype) {
		super((short) 8721);
		deviceCode = dcode;
		emulateCode = ecode;
		deviceType = dtype;
		createDate = System.currentTimeMillis();
	}


	public String getDeviceCode() {
		return deviceCode;
	}

	public void setDeviceCode(String deviceCode) {
		this.deviceCode = deviceCode;
	}

	public String getEmulateCode() {
		return emulateCode;
	}

	public void setEmulateCode(String emulateCode) {
		this.emulateCode = emulateCode;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}
	
	public int getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(int deviceType) {
		this.deviceType = deviceType;
	}
	
	public String getScriberCode() {
		return scriberCode;
	}
	
	public void setScriberCode(String scriberCode) {
		this.scriberCode = scriberCode;
	}


	public String getDeviceInfo() {
		return deviceInfo;
	}


	public void setDeviceInfo(String deviceInfo) {
		this.deviceInfo = deviceInfo;
	}


	public String getVendorInfo() {
		return vendorInfo;
	}


	public void setVendorInfo(String vendorInfo) {
		this.vendorInfo = vendorInfo;
	}


	public String getSystemInfo() {
		return systemInfo;
	}


	public void setSystemInfo(String systemInfo) {
		this.systemInfo = systemInfo;
	}


	public String getScreenInfo() {
		return screenInfo;
	}


	public void setScreenInfo(String screenInfo) {
		this.screenInfo = screenInfo;
	}


	public String getNetcardMac() {
		return netcardMac;
	}


	public void setNetcardMac(String netcardMac) {
		this.netcardMac = netcardMac;
	}


	public String getNetcardIP() {
		return netcardIP;
	}


	public void setNetcardIP(String netcardIP) {
		this.netcardIP = netcardIP;
	}


	public String getPhoneNumber() {
		return phoneNumber;
	}


	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}


	public int getPlatVerCode() {
		return platVerCode;
	}


	public void setPlatVerCode(int platVerCode) {
		this.platVerCode = platVerCode;
	}


	public long getCreateDate() {
		return createDate;
	}


	public void setCreateDate(long createDate) {
		this.createDate = createDate;
	}


	/**
	 * Lists the fields in declaration order for logging; it does not include any of the base
	 * class's header values.
	 */
	@Override
	public String toString() {
		return "DeviceReq [deviceCode=" + deviceCode + ", emulateCode="
				+ emulateCode + ", deviceType=" + deviceType + ", scriberCode="
				+ scriberCode + ", deviceName=" + deviceName + ", deviceInfo="
				+ deviceInfo + ", vendorInfo=" + vendorInfo + ", systemInfo="
				+ systemInfo + ", screenInfo=" + screenInfo + ", netcardMac="
				+ netcardMac + ", netcardIP=" + netcardIP + ", phoneNumber="
				+ phoneNumber + ", platVerCode=" + platVerCode
				+ ", createDate=" + createDate + "]";
	}




}
