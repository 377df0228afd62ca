/*
 * Reply to an SMS conversion, command 0x22F6 (8950); the two-argument constructor applies the
 * given version and sequence bytes.
 */
package cc.zuv.engine.push.message;

import cc.zuv.engine.push.protocol.EncPusher;

/**
 * cmd=0x22F6
 * 短信转换响应
 * 
 */
public class TransSmsRes extends EncPusher {

	private static final long serialVersionUID = 1655731437479406376L;

	public TransSmsRes() {
		super((short) 8950);
	}
	
	public TransSmsRes(byte[] seq, byte ver) {
		super((short) 8950, ver);
		this.setSeq(seq);
	}


}
