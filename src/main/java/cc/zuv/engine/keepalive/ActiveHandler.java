/*
 * Handles a keep-alive request that got no answer by logging it and closing the session.
 */
package cc.zuv.engine.keepalive;

import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.keepalive.KeepAliveFilter;
import org.apache.mina.filter.keepalive.KeepAliveRequestTimeoutHandler;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ActiveHandler implements KeepAliveRequestTimeoutHandler {

	private static final Logger	logger	= LoggerFactory.getLogger( ActiveHandler.class );

	@Override
	public void keepAliveRequestTimedOut( KeepAliveFilter filter , IoSession session ) throws Exception {
		logger.info( "Connection lost, session will be closed" ); //$NON-NLS-1$
		// Passing true closes at once without waiting for queued writes to flush.
		session.close( true );
	}

}
