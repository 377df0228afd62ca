/*
 * Wraps one device's MINA session with a last-active timestamp and sends data over it. Both
 * constructors stamp the current time, so a new connection counts as just active.
 */
package cc.zuv.engine.push;

import cc.zuv.engine.push.message.MessageReq;
import cc.zuv.engine.push.protocol.EncPusher;

import org.apache.mina.core.future.WriteFuture;
import org.apache.mina.core.session.IoSession;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PushConnect {
	private static final Logger	logger	= LoggerFactory.getLogger( PushConnect.class );
	
	private IoSession	m_session;
	private long m_activedate;
	
	public PushConnect() {
		m_activedate = System.currentTimeMillis();
	}
	
	public PushConnect( IoSession iosession ) {
		m_session = iosession;
		m_activedate = System.currentTimeMillis();
	}

	public IoSession getSession() {
		return m_session;
	}
	
	public void setSession( IoSession iosession ) {
		m_session = iosession;
	}

	public long getActiveDate() {
		return m_activedate;
	}

	public void setActiveDate( long activedate ) {
		this.m_activedate = activedate;
	}
	
	/**
	 * Returns without waiting; when there is no session the entity is dropped silently.
	 */
	public void sendEntity( EncPusher enc ) {
		if ( m_session != null ) {
			m_session.write( enc );
		}
	}
	
	public boolean sendMessage( MessageReq messagereq ) {
		boolean ret = false;
		if ( m_session != null ) {
			WriteFuture future = m_session.write( messagereq );
			// Blocks until the write finishes, so the result reflects whether it was written. It
			// returns false when the session is null.
			future.awaitUninterruptibly();
			ret = future.isWritten();
		} else {
			logger.warn( "发送时IoSession=null" + messagereq ); //$NON-NLS-1$
		}
		return ret;
	}
}
