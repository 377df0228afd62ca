/*
 * Push-server settings on top of the shared protocol constants: port, protocol versions and
 * segment, sequence length, per-message tags, location types, system user and app codes, pool
 * size, heartbeat values, and older message-type and expiry constants marked deprecated.
 */
package cc.zuv.engine.push;

import cc.zuv.engine.IProtocol;

public interface PushConfig extends IProtocol {
	/** 配置信息 */
	int PUSHCENTER_PORT	= 7001;

	/** 协议版本 */
	byte PROTOCOL_VER_01	= 0x01;
	/**
	 * Versions are plain bytes in sequence; nothing here maps them to behaviour.
	 */
	byte PROTOCOL_VER_02	= 0x02;
	byte PROTOCOL_VER_03	= 0x03;
	/** 协议段 */
	byte PROTOCOL_SEG	= 0x79;
	/** 协议序列号长度 */
	int PROTOCOL_SEQ_LEN	= 32;
	
	/** 协议业务编号 */
	short PROTOCOL_TAG_ACTIVE_REQ	= PROTOCOL_TAG_KERNEL + (1 << 0);
	/**
	 * Request and response share one value, 0x1000+1 = 0x1001, which equals IProtocol's ENTITY
	 * tag, so the tag alone cannot tell direction apart.
	 */
	short PROTOCOL_TAG_ACTIVE_RES	= PROTOCOL_TAG_KERNEL + (1 << 0);
	/**
	 * 0x1000+4+2+1 = 0x1007, shared by request and response.
	 */
	short PROTOCOL_TAG_KICKOFF_REQ	= PROTOCOL_TAG_KERNEL + (1 << 2) + (1 << 1) + (1 << 0);
	short PROTOCOL_TAG_KICKOFF_RES	= PROTOCOL_TAG_KERNEL + (1 << 2) + (1 << 1) + (1 << 0);
	/**
	 * 0x1000+2+1 = 0x1003, shared by request and response.
	 */
	short PROTOCOL_TAG_MESSAGE_REQ	= PROTOCOL_TAG_KERNEL + (1 << 1) + (1 << 0);
	short PROTOCOL_TAG_MESSAGE_RES	= PROTOCOL_TAG_KERNEL + (1 << 1) + (1 << 0);
	/**
	 * 0x1000+2+4 = 0x1006, shared by request and response.
	 */
	short PROTOCOL_TAG_LOCATE_BTS_REQ	= PROTOCOL_TAG_KERNEL + (1 << 1) + (1 << 2);
	short PROTOCOL_TAG_LOCATE_BTS_RES	= PROTOCOL_TAG_KERNEL + (1 << 1) + (1 << 2);
	/**
	 * In the 0x22xx tags each request pairs with a response whose low byte differs, such as 0x2211
	 * and 0x22F1.
	 */
	short PROTOCOL_TAG_DEVICE_REQ	= 0x2211;
	short PROTOCOL_TAG_DEVICE_RES	= 0x22F1;
	short PROTOCOL_TAG_LOCATE_REQ	= 0x2212;
	short PROTOCOL_TAG_LOCATE_RES	= 0x22F2;
	short PROTOCOL_TAG_BOARDCAST_REQ = 0x2215;
	short PROTOCOL_TAG_BOARDCAST_RES = 0x22F5;
	short PROTOCOL_TAG_TRANSSMS_REQ	= 0x2216;
	short PROTOCOL_TAG_TRANSSMS_RES	= 0x22F6;
	
	/**
	 * This tag sits outside the 0x22xx group and has no response constant of its own.
	 */
	short PROTOCOL_TAG_READ_REQ = 0x2017;
	short PROTOCOL_TAG_READED_REQ = 0x2217;
	short PROTOCOL_TAG_READED_RES = 0x22F7;
	
	/** 位置类型：GPS 国际定位 */
	byte GEO_WGS84	= 1;
	/** 位置类型：GPS 国内（街巷）定位 */
	byte GEO_GCJ02	= 2;
	/** 位置类型：BAIDU 国内定位 */
	byte GEO_BD09	= 3;
	
	/** 系统用户编码 */
	String USER_CODE_SYSTEM = "10000";
	/** 系统用户名称 */
	String USER_NAME_SYSTEM = "系统消息";
	
	/** 最大的消息存储量 */
	int MESSAGE_POOL_SIZE	= 50000;
	/** Session 绑定的设备编号名称 */
	String SESSION_NAME_DEVICECODE	= "SESS_DEVICE_CODE";
	
	/** 心跳间隔 */
	int ACTIVE_INTERVAL	= 40;
	/** 心跳超时 */
	int ACTIVE_TIMEOUT	= 20;
	/** 分隔符：分号 */
	char SEP_ITEM	= ';';
	
	/**
	 * Code and name used together as the all-applications entry.
	 */
	String APP_CODE_GLOBAL	= "$10001";
	String APP_NAME_GLOBAL	= "所有应用";
	
	
	/** 无消息类型 */
	@Deprecated
	int MESSAGE_TYPE_NULL	= 0x0000;
	/** 分组消息 */
	@Deprecated
	int MESSAGE_TYPE_GROUP_TO_MEMBER	= 0x1001;
	
	
	/** 单聊文本 */
	@Deprecated
	int MESSAGE_TYPE_TEXT	= 0x1000;
	/** 单聊文本回执 */
	@Deprecated
	int MESSAGE_TYPE_RTEXT	= 0x2000;
	/** 单聊图片 */
	@Deprecated
	int MESSAGE_TYPE_IMAGE	= 0x3000;
	/** 单聊音频 */
	@Deprecated
	int MESSAGE_TYPE_AUDIO	= 0x4000;
	/** 单聊视频 */
	@Deprecated
	int MESSAGE_TYPE_VIDEO	= 0x5000;
	/** 第三方消息推送 */
	@Deprecated
	int MESSAGE_TYPE_THIRD	= 0x9000;
	
	/** 分组消息：成员送群 */
	@Deprecated
	int MESSAGE_TYPE_MEMBER_TO_GROUP	= 0x1002;
	/** 分组消息：位置消息 */
	@Deprecated
	int MESSAGE_TYPE_LOCATION	= 0x1003;
	/** 分组消息：未知类型 */
	@Deprecated
	int MESSAGE_TYPE_UNKNOW	= 0x1004;
	/** 分组消息：系统消息-模型一 */
	@Deprecated
	int MESSAGE_TYPE_SYSTEM_MODEL_1	= 0x1005;
	/** 分组消息：系统消息-模型二 */
	@Deprecated
	int MESSAGE_TYPE_SYSTEM_MODEL_2	= 0x1006;
	/** 分组消息：新司机 */
	@Deprecated
	int MESSAGE_TYPE_NEW_DRIVER	= 0x1007;
	/** 分组消息：新群通知 */
	@Deprecated
	int MESSAGE_TYPE_NEW_GROUP	= 0x1008;
	/** 分组消息：企业通知 */
	@Deprecated
	int MESSAGE_TYPE_NEW_GROUP_FOR_COMPANY	= 0x1009;
	
	/** 分组消息：文本名片消息 */
	@Deprecated
	int MESSAGE_TYPE_COMMON_CARD	= 0x2001;
	/** 分组消息：车源消息 */
	@Deprecated
	int MESSAGE_TYPE_STOCK	= 0x2002;
	/** 分组消息：专题讨论呼号消息 */
	@Deprecated
	int MESSAGE_TYPE_THEME_DISCUSS	= 0x2003;
	/** 分组消息：车源系统通知消息 */
	@Deprecated
	int MESSAGE_TYPE_STOCK_SYSTEM	= 0x2004;
	
	/** 分组消息：抓图消息-模型一，[0x5002] */
	@Deprecated
	int MESSAGE_TYPE_ZHATU_1	= 0x5002;
	/** 分组消息：抓图消息-模型二，[0x5003] */
	@Deprecated
	int MESSAGE_TYPE_ZHATU_2	= 0x5003;
	
	/** 车源状态最大存活时间 */
	@Deprecated
	long MESSAGE_STOCK_OUT_OF_DATE = 1000 * 60 * 60 * 2;
	/** 消息最大存活时间 */
	@Deprecated
	long MESSAGE_OUT_OF_DATE = 1000 * 3600 * 24 * 15;
	
}
