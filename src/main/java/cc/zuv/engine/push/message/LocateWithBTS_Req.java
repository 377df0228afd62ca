package cc.zuv.engine.push.message;

import cc.zuv.engine.push.protocol.EncPusher;
import cc.zuv.lang.StringUtils;

/**
 * cmd=0x1006
 * 定位(基站)
 * 
 */
public class LocateWithBTS_Req extends EncPusher {

	private static final long serialVersionUID = 1L;

	public LocateWithBTS_Req() {
		super((short) 4102);
	}

	/**
	 * Adds each string at its byte length plus 4, and 81 fixed bytes.
	 */
	@Override
	public LocateWithBTS_Req capacity() {
		super.capacity();
		int len = this.getLen();
		len += StringUtils.getByteLength(deviceCode) + 4;
		len += StringUtils.getByteLength(usercode) + 4;
		len += StringUtils.getByteLength(appcode) + 4;
		len += 81;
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
	private int mcc;
	private int mnc;
	private int lac;
	private int cellid;
	private int bid;
	private int sid;
	private int nid;
	private String usercode;
	private String appcode;
	private int userType;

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

	public int getMcc() {
		return mcc;
	}

	public void setMcc(int mcc) {
		this.mcc = mcc;
	}

	public int getMnc() {
		return mnc;
	}

	public void setMnc(int mnc) {
		this.mnc = mnc;
	}

	public int getLac() {
		return lac;
	}

	public void setLac(int lac) {
		this.lac = lac;
	}

	public int getCellid() {
		return cellid;
	}

	public void setCellid(int cellid) {
		this.cellid = cellid;
	}

	public int getBid() {
		return bid;
	}

	public void setBid(int bid) {
		this.bid = bid;
	}

	public int getSid() {
		return sid;
	}

	public void setSid(int sid) {
		this.sid = sid;
	}

	public int getNid() {
		return nid;
	}

	public void setNid(int nid) {
		this.nid = nid;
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

	public int getUserType() {
		return userType;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}
}
