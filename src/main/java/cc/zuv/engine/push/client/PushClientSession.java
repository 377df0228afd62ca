/*
 * Holds the one IoSession the client sends on, shared through a lazily created singleton, and
 * wraps each outgoing request type in a write to that session. isConnected needs both a stored
 * session and a live connection, so nothing is sent until setSession has stored a connected
 * session. There are two styles of sender: the send methods and exec silently drop the request
 * when not connected, while active, readed and read throw PushException instead. closeSession
 * forces the connection shut and clears the reference.
 */
package cc.zuv.engine.push.client;

import cc.zuv.engine.push.PushException;
import cc.zuv.engine.push.message.ActiveReq;
import cc.zuv.engine.push.message.DeviceReq;
import cc.zuv.engine.push.message.LocateReq;
import cc.zuv.engine.push.message.LocateWithBTS_Req;
import cc.zuv.engine.push.message.MessageReq;
import cc.zuv.engine.push.message.ReadReq;
import cc.zuv.engine.push.message.ReadedReq;

import org.apache.mina.core.session.IoSession;

/**
 * PushClientSession.java
 */
public class PushClientSession implements PushClientConfig {

	/**
	 * Created by the first Instance call; every later call returns this same object.
	 */
	private static PushClientSession instance;
	private IoSession m_iosession;

	public static PushClientSession Instance() {
		if (null == instance) {
			instance = new PushClientSession();
		}
		return instance;
	}

	private PushClientSession() {
	}

	public boolean isConnected() {
		return m_iosession != null && m_iosession.isConnected();
	}

	public void setSession(IoSession session) {
		m_iosession = session;
	}

	public IoSession getSession() {
		return m_iosession;
	}

	/**
	 * close(true) closes immediately without waiting for pending writes, and clearing the field
	 * makes isConnected return false right away.
	 */
	public void closeSession() {
		if (null != m_iosession) {
			m_iosession.close(true);
			m_iosession = null;
		}
	}

	public void sendActive(ActiveReq active) {
		if (isConnected()) {
			m_iosession.write(active);
		}
	}
	
	public void active(String  dcode,String userCode,String appcode, int dtype) throws PushException {
		if (!isConnected()) {
			throw new PushException("Have not connected");
		}
		m_iosession.write(new ActiveReq(dcode,userCode,appcode,dtype));
	}

	public void sendReaded(ReadedReq readed) {
		if (isConnected()) {
			m_iosession.write(readed);
		}
	}

	@Deprecated
	public void readed(String flowid) throws PushException {
		if (!isConnected()) {
			throw new PushException("Have not connected");
		}
		m_iosession.write(new ReadedReq(flowid));
	}

	public void read(String usercode,String appCode, String msgID) throws PushException {
		if (!isConnected()) {
			throw new PushException("Have not connected");
		}
		m_iosession.write(new ReadReq(usercode,appCode,msgID));
	}

	public void sendDevice(DeviceReq device) {
		if (isConnected()) {
			m_iosession.write(device);
		}
	}

	public void sendLocate(LocateReq locate) {
		if (isConnected()) {
			m_iosession.write(locate);
		}
	}

	public void sendLocateWithBTS(LocateWithBTS_Req locateWithBTS) {
		if (isConnected()) {
			m_iosession.write(locateWithBTS);
		}
	}

	public void sendMessage(MessageReq message) {
		if (isConnected()) {
			m_iosession.write(message);
		}
	}
	
	/**
	 * Delegates with multi set to false. Both overloads go through sendMessage, so a call made
	 * while unconnected is dropped without an error.
	 */
	public void exec(String devicecode,String to,String from,String toappcode,String fromappcode
			,int type,String data,String extra){
		exec(devicecode, to, from, toappcode, fromappcode, type, data, extra, false);
	}
	
	public void exec(String devicecode,String to,String from,String toappcode,String fromappcode,
			int type,String data,String extra,boolean multi){
		MessageReq message = new MessageReq(devicecode,to,from,toappcode,fromappcode,type,data,extra,multi);
		sendMessage(message);
	}

}
