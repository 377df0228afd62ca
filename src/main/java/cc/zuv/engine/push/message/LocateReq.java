package cc.zuv.engine.push.message;

import cc.zuv.engine.push.protocol.EncPusher;
import cc.zuv.lang.StringUtils;

/**
 * cmd=0x2212
 * 定位信息上传
 * 
 */
public class LocateReq extends EncPusher {

	private static final long serialVersionUID = 1L;

	public LocateReq() {
		super((short) 8722);
	}

	/**
	 * Adds each string at its byte length plus 4, and 41 fixed bytes.
	 */
	@Override
	public LocateReq capacity() {
		super.capacity();
		int len = this.getLen();
		len += StringUtils.getByteLength(deviceCode) + 4;
		len += 41;
		this.setLen(len);
		return this;
	}

	private String deviceCode;
	private int deviceType;
	private long timestamp;
	private double longitude;
	private double latitude;
	private double altitude;
	private byte geoType;
	private int valume;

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

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getAltitude() {
		return altitude;
	}

	public void setAltitude(double altitude) {
		this.altitude = altitude;
	}

	public byte getGeoType() {
		return geoType;
	}

	public void setGeoType(byte geoType) {
		this.geoType = geoType;
	}

	public int getValume() {
		return valume;
	}

	public void setValume(int valume) {
		this.valume = valume;
	}
}
