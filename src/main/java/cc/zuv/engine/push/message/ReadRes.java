/*
 * Reply to the read-mark request, sharing command value 8215 with ReadReq; the two-argument
 * constructor sets the given version and sequence bytes.
 */
package cc.zuv.engine.push.message;

import cc.zuv.engine.push.protocol.EncPusher;

/**
 * cmd=0x2017
 * 设置阅读标记响应
 * 
 */
public class ReadRes extends EncPusher {

	private static final long serialVersionUID = 6152027833757067939L;
			
	
	public ReadRes() {
		super((short) 8215);
	}
	

	public ReadRes(byte[] seq, byte ver) {
		super((short) 8215, ver);
		this.setSeq(seq);
	}



}
