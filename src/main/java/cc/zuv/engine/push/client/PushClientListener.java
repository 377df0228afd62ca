/*
 * Callback contract through which PushClientHandler hands connection events and decoded messages
 * to application code. onOpen, onClose and onError mirror the MINA session opened, closed and
 * exception events, and each onReceive overload takes one message class, chosen by its tag.
 * Overloads that return a value answer a server request: the handler writes the returned object
 * straight back on the given session.
 */
package cc.zuv.engine.push.client;

import cc.zuv.engine.push.message.ActiveRes;
import cc.zuv.engine.push.message.BoardcastReq;
import cc.zuv.engine.push.message.BoardcastRes;
import cc.zuv.engine.push.message.DeviceRes;
import cc.zuv.engine.push.message.KickoffReq;
import cc.zuv.engine.push.message.KickoffRes;
import cc.zuv.engine.push.message.LocateRes;
import cc.zuv.engine.push.message.LocateWithBTS_Res;
import cc.zuv.engine.push.message.MessageReq;
import cc.zuv.engine.push.message.MessageRes;
import cc.zuv.engine.push.message.ReadRes;
import cc.zuv.engine.push.message.ReadedRes;
import cc.zuv.engine.push.message.TransSmsReq;
import cc.zuv.engine.push.message.TransSmsRes;

import org.apache.mina.core.session.IoSession;

/**
 * PushClientListener.java
 */
public interface PushClientListener {

	public void onOpen(IoSession session);

	public void onReceive(IoSession session, ActiveRes message);

	public void onReceive(IoSession session, DeviceRes message);

	public void onReceive(IoSession session, LocateRes message);

	public void onReceive(IoSession session, LocateWithBTS_Res message);

	public void onReceive(IoSession session, MessageRes message);

	public void onReceive(IoSession session, ReadedRes message);

	/**
	 * Called for an incoming MessageReq; the returned MessageRes is what the peer receives as the
	 * reply.
	 */
	public MessageRes onReceive(IoSession session, MessageReq message);

	public KickoffRes onReceive(IoSession session, KickoffReq message);
	
	public BoardcastRes onReceive(IoSession session,BoardcastReq message);

	public void onReceive(IoSession session, ReadRes message);

	public TransSmsRes onReceive(IoSession session,TransSmsReq message);
	
	public void onClose(IoSession session);

	public void onError(IoSession session, Throwable cause);

}
