/*
 * Keep-alive filter that wires the ping factory and timeout handler into MINA's KeepAliveFilter.
 */
package cc.zuv.engine.keepalive;

import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.filter.keepalive.KeepAliveFilter;

public class ActiveFilter extends KeepAliveFilter {

	public ActiveFilter( IdleStatus status , int interval , int timeout ) {
		super( new ActiveFactory() , status , new ActiveHandler() , interval , timeout );
		// Idle events are still forwarded to later filters.
		setForwardEvent( true );
	}
}
