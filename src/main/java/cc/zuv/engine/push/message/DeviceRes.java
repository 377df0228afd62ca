/*
 * Reply to device registration, command 0x22F1 (8945); the two-argument constructor carries the
 * given sequence bytes and version.
 */
package cc.zuv.engine.push.message;

import cc.zuv.engine.push.protocol.EncPusher;

/**
 * cmd=0x22F1
 * 设备注册信息上传响应
 * 
 */
public class DeviceRes extends EncPusher {

	private static final long serialVersionUID = 5573737670533050368L;

	public DeviceRes() {
		super((short) 8945);
	}
	
	public DeviceRes(byte[] seq, byte ver) {
		super((short) 8945, ver);
		this.setSeq(seq);
	}


}
