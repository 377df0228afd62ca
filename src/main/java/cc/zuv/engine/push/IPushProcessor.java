/*
 * Contract a push server implements to handle each request kind, plus two notifications keyed by
 * device code for a message that was sent or received. The process methods are overloads, one per
 * request class, each returning its matching response type. Which overload runs is chosen at
 * compile time from the argument's static type.
 */
package cc.zuv.engine.push;

import cc.zuv.engine.push.message.ActiveReq;
import cc.zuv.engine.push.message.ActiveRes;
import cc.zuv.engine.push.message.DeviceReq;
import cc.zuv.engine.push.message.DeviceRes;
import cc.zuv.engine.push.message.LocateReq;
import cc.zuv.engine.push.message.LocateRes;
import cc.zuv.engine.push.message.LocateWithBTS_Req;
import cc.zuv.engine.push.message.LocateWithBTS_Res;
import cc.zuv.engine.push.message.MessageReq;
import cc.zuv.engine.push.message.MessageRes;
import cc.zuv.engine.push.message.ReadedReq;
import cc.zuv.engine.push.message.ReadedRes;

public interface IPushProcessor {
	/** 已发 */
	void process_sended( String devicecode );
	
	/** 已收 */
	void process_received( String devicecode );
	
	/** 激活请求 */
	ActiveRes process( ActiveReq activereq );
	
	/** 登录请求 */
	DeviceRes process( DeviceReq devicereq );
	
	/** 消息发送请求 */
	MessageRes process( MessageReq messagereq );
	
	/** 位置上报请求 */
	LocateRes process( LocateReq locatereq );
	
	/** 位置上报请求 For 基站 */
	LocateWithBTS_Res process( LocateWithBTS_Req locatereq );
	
	/** 读取发送 */
	ReadedRes process( ReadedReq readrequest );
}
