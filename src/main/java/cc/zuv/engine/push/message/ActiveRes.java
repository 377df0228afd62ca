/*
 * Reply to the activation request, using the same command value 4097 as ActiveReq; the
 * two-argument constructor sets the given version and sequence bytes.
 */
package cc.zuv.engine.push.message;

import cc.zuv.engine.push.protocol.EncPusher;

/**
 * cmd=0x1001
 * 设备激活响应
 * 
 */
public class ActiveRes extends EncPusher {

	private static final long serialVersionUID = 6152027833757067939L;
	
	
	public ActiveRes() {
		super((short) 4097);
	}
		
	
	public ActiveRes(byte[] seq, byte ver) {
		super((short) 4097, ver);
		this.setSeq(seq);
	}

}
