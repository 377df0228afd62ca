/*
 * Reply to a broadcast, command 0x22F5 (8949); the two-argument constructor applies the given
 * version and stores the given sequence bytes.
 */
package cc.zuv.engine.push.message;

import cc.zuv.engine.push.protocol.EncPusher;

/**
 * cmd=0x22F5
 * 
 * 广播响应
 * 
 */
public class BoardcastRes extends EncPusher {

	private static final long serialVersionUID = -6944723270326273987L;

	public BoardcastRes() {
		super((short) 8949);
	}

	
	public BoardcastRes(byte[] seq, byte ver) {
		super((short) 8949, ver);
		this.setSeq(seq);
	}



}
