/*
 * Reply to the compact location upload, command 0x1006 (4102). Unlike the other replies, its
 * no-argument constructor passes a version byte of 3 instead of using the single-argument
 * superclass constructor.
 */
package cc.zuv.engine.push.message;

import cc.zuv.engine.push.protocol.EncPusher;

/**
 * cmd=0x1006 
 * 定位信息上传新格(优化流量)响应
 * 
 */
public class LocateWithBTS_Res extends EncPusher {

	private static final long serialVersionUID = -1803369574855926779L;
	
	
	public LocateWithBTS_Res() {
		super((short) 4102, (byte)3);
	}

	
	public LocateWithBTS_Res(byte[] seq, byte ver) {
		super((short) 4102, ver);
		this.setSeq(seq);
	}


}
