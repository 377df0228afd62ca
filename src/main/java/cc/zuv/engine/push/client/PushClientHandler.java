/*
 * Routes each message decoded by a MINA connector to a PushClientListener and forwards session
 * lifecycle events to it. messageReceived reads the tag of an EncPusher, casts that same object to
 * the message class for the tag and passes it to the matching onReceive overload. For the four
 * request kinds, the listener's returned response is written back on the same session.
 * sessionOpened, sessionClosed and exceptionCaught call onOpen, onClose and onError, while the
 * created, idle and sent callbacks only log at debug level. The listener given to the constructor
 * is the handler's only state, shared by every session it serves.
 */
package cc.zuv.engine.push.client;

import cc.zuv.engine.push.PushConfig;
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
import cc.zuv.engine.push.protocol.EncPusher;

import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * PushClientHandler.java
 */
public class PushClientHandler extends IoHandlerAdapter implements PushConfig {

	private static final Logger logger = LoggerFactory.getLogger(PushClientHandler.class);
	/**
	 * Kept for the handler's lifetime and called on every event without a null check.
	 */
	private PushClientListener m_listener;

	public PushClientHandler(PushClientListener listener) {
		this.m_listener = listener;
	}

	@Override
	public void messageReceived(IoSession session, Object message) throws Exception {
		logger.debug("messageReceived " + session.getRemoteAddress());
		// Anything that is not an EncPusher reaches no listener callback and is only logged at
		// debug level.
		if (message instanceof EncPusher) {
			EncPusher entity = (EncPusher) message;
			short tag = entity.getTag();
			// dispatch by message tag; requests are answered with the listener's response
			switch (tag) {
			// Each tag must match the decoded class, because the cast is applied to the original
			// object; a tag paired with a different class throws ClassCastException out of this
			// method.
			case 4097: {
				ActiveRes activeres = (ActiveRes) message;
				m_listener.onReceive(session, activeres);
			}
				break;
			case 8945: {
				DeviceRes deviceres = (DeviceRes) message;
				m_listener.onReceive(session, deviceres);
			}
				break;
			case 8951: {
				ReadedRes readedres = (ReadedRes) message;
				m_listener.onReceive(session, readedres);
			}
				break;
			case 8215:{
				ReadRes readRes =(ReadRes) message;
				m_listener.onReceive(session, readRes);
			}
				break;
			case 8946: {
				LocateRes locateres = (LocateRes) message;
				m_listener.onReceive(session, locateres);
			}
				break;
			case 4102: {
				LocateWithBTS_Res locationWithBTS = (LocateWithBTS_Res) message;
				m_listener.onReceive(session, locationWithBTS);
			}
				break;
			// From this case on the messages are requests: the listener builds the answer, and it
			// is written back on the session that delivered the request, so the reply goes to the
			// same peer.
			case 4099: {
				MessageReq messagereq = (MessageReq) message;
				MessageRes messageres = m_listener.onReceive(session, messagereq);
				session.write(messageres);
			}
				break;
			case 4103: {
				KickoffReq kickoffreq = (KickoffReq) message;
				KickoffRes kickoffres = m_listener.onReceive(session, kickoffreq);
				session.write(kickoffres);
			}
				break;
			case 8725:{
				BoardcastReq boardcastreq = (BoardcastReq) message;
				BoardcastRes boardcastres = m_listener.onReceive(session, boardcastreq);
				session.write(boardcastres);					
			}
			break;
			case 8726:{
				TransSmsReq transsmsreq = (TransSmsReq)message;
				TransSmsRes transsmsres = m_listener.onReceive(session, transsmsreq);
				session.write(transsmsres);	
			}
			break;
			// Tags without a case are dropped with no log entry and no listener call.
			default:
				break;
			}

		} else {
			logger.debug("can't recogonize");
		}
	}

	@Override
	public void sessionOpened(IoSession session) throws Exception {
		logger.debug("sessionOpened " + session.getRemoteAddress());
		m_listener.onOpen(session);
	}

	@Override
	public void sessionClosed(IoSession session) {
		logger.debug("sessionClosed " + session.getRemoteAddress());
		m_listener.onClose(session);
	}

	@Override
	public void exceptionCaught(IoSession session, Throwable cause) throws Exception {
		logger.debug("exceptionCaught " + session.getRemoteAddress());
		// Only the remote address is logged here; the cause itself reaches just the listener.
		m_listener.onError(session, cause);
	}

	@Override
	public void sessionCreated(IoSession session) throws Exception {
		logger.debug("sessionCreated " + session.getRemoteAddress());
	}

	@Override
	public void sessionIdle(IoSession session, IdleStatus status) throws Exception {
		logger.debug("sessionIdle " + session.getRemoteAddress());
	}

	@Override
	public void messageSent(IoSession session, Object message) throws Exception {
		logger.debug("messageSent " + session.getRemoteAddress());
	}

}
