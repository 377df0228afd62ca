/*
 * Reply to a location upload, command 0x22F2 (8946); the two-argument constructor applies the
 * given version and sequence bytes.
 */
package cc.zuv.engine.push.message;

import cc.zuv.engine.push.protocol.EncPusher;

/**
 * cmd=0x22F2
 * 定位信息上传响应
 * 
 */
public class LocateRes extends EncPusher {

	private static final long serialVersionUID = -548005362173742937L;
	
	public LocateRes() {
		super((short) 8946);
	}
	
	public LocateRes(byte[] seq, byte ver) {
		super((short) 8946, ver);
		this.setSeq(seq);
	}
	

}
