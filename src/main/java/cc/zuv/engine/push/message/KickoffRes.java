/*
 * Reply to the forced logout notice, sharing command value 4103 with KickoffReq; the two-argument
 * constructor sets the given version and sequence bytes.
 */
package cc.zuv.engine.push.message;

import cc.zuv.engine.push.protocol.EncPusher;

/**
 * cmd=0x1007
 * 用户被踢下线通知返回一个用户已经被踢的通知
 * 
 */
public class KickoffRes extends EncPusher {

	private static final long serialVersionUID = 6750352691838986217L;
	
	public KickoffRes() {
		super((short) 4103);
	}
		
	
	public KickoffRes(byte[] seq, byte ver) {
		super((short) 4103, ver);
		this.setSeq(seq);
	}



}
