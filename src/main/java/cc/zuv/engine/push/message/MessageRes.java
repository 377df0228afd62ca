/*
 * Reply to an upstream message, sharing command value 4099 with MessageReq. Unlike most replies it
 * carries a user code and an app code, which capacity() adds to the base length.
 */
package cc.zuv.engine.push.message;

import cc.zuv.engine.push.protocol.EncPusher;
import cc.zuv.lang.StringUtils;

/**
 * cmd=0x1003
 * 消息推送注册
 * 
 */
public class MessageRes extends EncPusher {

	private static final long serialVersionUID = -7824750717621666241L;

	/**
	 * 用户编号
	 */
	public String userCode;
	
	/**
	 * 应用编号
	 */
	public String appcode;


	public MessageRes() {
		super((short) 4099);
	}

	public MessageRes(byte[] seq, byte ver, String userCode, String appCode) {
		super((short) 4099, ver);
		this.userCode = userCode;
		this.appcode = appCode;
		this.setSeq(seq);
	}
	
	/**
	 * Each of the two strings adds its byte length plus 4, so the body is 8 bytes beyond their
	 * combined lengths.
	 */
	@Override
	public MessageRes capacity() {
		super.capacity();
		int len = this.getLen();
		
		len += StringUtils.getByteLength(userCode) + 4;
		len += StringUtils.getByteLength(appcode) + 4;
		
		this.setLen(len);
		return this;
	}
	
	
	
}
