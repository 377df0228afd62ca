package cc.zuv.engine.push.message;

import cc.zuv.engine.push.protocol.EncPusher;
import cc.zuv.lang.StringUtils;

/**
 * cmd=0x2216
 * 短信转换
 * 
 */
public class TransSmsReq extends EncPusher {

	private static final long serialVersionUID = 1L;

	public TransSmsReq() {
		super((short) 8726);
	}

	/**
	 * Adds each string at its byte length plus 4, and 8 fixed bytes.
	 */
	@Override
	public TransSmsReq capacity() {
		super.capacity();
		int len = this.getLen();
		len += StringUtils.getByteLength(mobile) + 4;
		len += StringUtils.getByteLength(content) + 4;
		len += 8;
		this.setLen(len);
		return this;
	}

	private String mobile;
	private String content;
	private long timestamp;

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
}
