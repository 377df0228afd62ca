/*
 * Reply to the receipt acknowledgement, command 0x22F7 (8951); the two-argument constructor sets
 * the given version and sequence bytes.
 */
package cc.zuv.engine.push.message;

import cc.zuv.engine.push.protocol.EncPusher;

/**
 * cmd=0x22F7
 * 消息已接收响应
 * 
 */
public class ReadedRes extends EncPusher {

	private static final long serialVersionUID = 6152027833757067939L;
	
	
	public ReadedRes() {
		super((short) 8951);
	}
		
	
	public ReadedRes(byte[] seq, byte ver) {
		super((short) 8951, ver);
		this.setSeq(seq);
	}



}
