/*
 * Defines the constants shared by the protocol layers: a 12-byte header length, first-level
 * protocol tags, second-level tags built by adding bits to a base tag, and one UTF-8 encoder and
 * decoder.
 */
package cc.zuv.engine;

import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;

/**
 * Second-level tags are sums on a base: ENTITY is 0x1000+1 = 0x1001, FILE 0x2100, PUSH 0x2200,
 * IMSG 0x2300.
 */
public interface IProtocol {
	/** 消息头偏移与长度 */
	short PROTOCOL_TAG_OFFSET_LEN	= 12;
	
	/** 一级协议标签：内核 */
	short PROTOCOL_TAG_KERNEL	= 0x1000;
	/** 一级协议标签：业务协议一 */
	short PROTOCOL_TAG_APPONE	= 0x3000;
	/** 一级协议标签：业务协议二 */
	short PROTOCOL_TAG_APPTWO	= 0x4000;
	
	/** 二级协议标签：实体 */
	short PROTOCOL_TAG_ENTITY	= PROTOCOL_TAG_KERNEL + (1 << 0);
	/** 二级协议标签：系统 */
	short PROTOCOL_TAG_SYSTEM	= 0x2000;
	/** 二级协议标签：文件传输协议 */
	short PROTOCOL_TAG_FILE	= PROTOCOL_TAG_SYSTEM + (1 << 8);
	/** 二级协议标签：APP 与 IM 网关协议 */
	short PROTOCOL_TAG_IMSG	= PROTOCOL_TAG_SYSTEM + (1 << 9) + (1 << 8);
	/** 二级协议标签：推送协议 */
	short PROTOCOL_TAG_PUSH	= PROTOCOL_TAG_SYSTEM + (1 << 9);
	
	
	/**
	 * Interface fields are implicitly static, so every implementer shares these same two
	 * instances.
	 */
	CharsetEncoder ce = Charset.forName("UTF-8").newEncoder();
	CharsetDecoder cd = Charset.forName("UTF-8").newDecoder();
}
