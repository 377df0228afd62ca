/*
 * Acknowledges receipt of a message, command 0x2217 (8727), by its flow ID and a timestamp read
 * from the clock at construction; capacity() adds both to the base length.
 */
package cc.zuv.engine.push.message;

import cc.zuv.engine.push.protocol.EncPusher;
import cc.zuv.lang.StringUtils;

/**
 * cmd=0x2217
 * 消息已接收初始化
 * 
 * 
 */
public class ReadedReq extends EncPusher {
	

	private static final long serialVersionUID = 7120706759940710614L;


	/**
	 * Adds the flow ID's byte length plus 4, and 8 for the long timestamp, so a 12-byte flow ID
	 * grows the length by 24.
	 */
	@Override
	public ReadedReq capacity() {
		super.capacity();
		int len = this.getLen();
		
		len += StringUtils.getByteLength(flowID) + 4;
		len += 8;
		
		this.setLen(len);
		return this;
	}

	/**
	 * 流水号
	 */
	private String flowID;

	private long timestamp;
	
	public ReadedReq() {
		super((short) 8727);
		this.timestamp = System.currentTimeMillis();
	}
	
	public ReadedReq(String flowid) {
		super((short) 8727);
		this.flowID = flowid;
		this.timestamp = System.currentTimeMillis();
	}


	public String getFlowID() {
		return flowID;
	}

	public void setFlowID(String flowID) {
		this.flowID = flowID;
	}

	public long getTimestamp() {
		return timestamp;
	}


	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}


	@Override
	public String toString() {
		return "ReadedReq [flowID=" + flowID + ", timestamp=" + timestamp + "]";
	}




}
