/*
 * Broadcast message, command 0x2215 (8725), carrying an info string and a timestamp read from the
 * system clock when the object is built; capacity() adds their sizes to the base length.
 */
package cc.zuv.engine.push.message;

import cc.zuv.engine.push.protocol.EncPusher;
import cc.zuv.lang.StringUtils;

/**
 * cmd=0x2215
 * 广播
 * 
 */
public class BoardcastReq extends EncPusher {

	private static final long serialVersionUID = 1148806156725971507L;
	
	/**
	 * Adds the info string's byte length plus 4, and 8 for the long timestamp; call it after
	 * setInfo, since the string is only measured at this point.
	 */
	@Override
	public BoardcastReq capacity() {
		super.capacity();
		int len = this.getLen();
		len += StringUtils.getByteLength(info) + 4;
		len += 8;
		this.setLen(len);
		return this;
	}

	
	private String info;
	private long timestamp;
	
	public BoardcastReq() {
		super((short) 8725);
		this.timestamp = System.currentTimeMillis();
	}

	
	public BoardcastReq(String i) {
		super((short) 8725);
		this.info = i;
		this.timestamp = System.currentTimeMillis();
	}


	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}


	public long getTimestamp() {
		return timestamp;
	}


	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}





}
