/*
 * Holds the server's shared state in one instance: device code to connection, the set of open
 * sessions, and a bounded queue of pending messages. Device connections are tagged with their code
 * in both the session attribute and the MDC logging property before being stored.
 */
package cc.zuv.engine.push;

import cc.zuv.engine.push.message.MessageReq;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.logging.MdcInjectionFilter;

public class PushPool implements PushConfig {
	private static PushPool	instance;

	/** 设备编号连接池 */
	private Map<String , PushConnect> connectPool;
	/** Socket连接池 */
	private Set<IoSession> connectSet;
	/** 消息池（实时） */
	private BlockingQueue<MessageReq> messagePool;

	/**
	 * Creates the single instance on first call with no locking.
	 */
	public static PushPool Instance() {
		if ( instance == null ) {
			instance = new PushPool();
		}
		return instance;
	}

	private PushPool() {
		initPools();
	}

	private void initPools() {
		connectPool = new ConcurrentHashMap<String , PushConnect>();
		// Bounded at MESSAGE_POOL_SIZE (50000), so putMessage's offer returns false when full
		// instead of blocking, and getMessage's poll returns null when empty.
		messagePool = new LinkedBlockingQueue<MessageReq>( MESSAGE_POOL_SIZE );
		connectSet = Collections.synchronizedSet( new HashSet<IoSession>() );
	}

	public void putDeviceConnect( String code , String devicecodeName , PushConnect currentConn ) {
		MdcInjectionFilter.setProperty( currentConn.getSession() , devicecodeName , code );
		currentConn.getSession().setAttribute( devicecodeName , code );
		connectPool.put( code , currentConn );
	}

	/**
	 * The new key is stored before the old one is removed, and removal is skipped when the codes
	 * match, which would otherwise drop the entry just stored.
	 */
	public void replaceDeviceConnect( String oldcode , String code , String devicecodeName , PushConnect currentConn ) {
		MdcInjectionFilter.setProperty( currentConn.getSession() , devicecodeName , code );
		currentConn.getSession().setAttribute( devicecodeName , code );
		connectPool.put( code , currentConn );

		if ( oldcode != null && !oldcode.equals( code ) ) {
			connectPool.remove( oldcode );
		}
	}

	public void removeDeviceConnect( String code , String devicecodeName , boolean closed ) {
		PushConnect lastConn = connectPool.get( code );

		if ( lastConn != null ) {
			if ( closed ) {
				// Closes the session immediately before dropping the entry, but only when asked
				// to.
				lastConn.getSession().close( true );
			}

			connectPool.remove( code );
		}
	}

	public PushConnect getDeviceConnect( String code ) {
		return connectPool.get( code );
	}
	
	public boolean containDeviceConnect( String code ) {
		return connectPool.containsKey( code );
	}

	/**
	 * Refreshes the timestamp, then stores the connection, replacing any entry under that code.
	 */
	public void activeDeviceConnect( String code , PushConnect connect ) {
		connect.setActiveDate( System.currentTimeMillis() );
		connectPool.put( code , connect );
	}
	
	public Map<String , PushConnect> getDeviceConnnectMap() {
		// Returns the live map, so callers see and make changes directly.
		return connectPool;
	}

	public boolean putMessage( MessageReq messagereq ) {
		return messagePool.offer( messagereq );
	}

	public MessageReq getMessage() {
		return messagePool.poll();
	}

	public void putConnect( IoSession iosession ) {
		connectSet.add( iosession );
	}

	public void removeConnect( IoSession iosession ) {
		connectSet.remove( iosession );
	}

	public Set<IoSession> getConnectSet() {
		// A synchronizedSet; iterating it needs a manual synchronized block on the set.
		return connectSet;
	}
}
