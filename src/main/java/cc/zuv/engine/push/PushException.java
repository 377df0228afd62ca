/*
 * Push-specific exception that passes a message and optional cause to ZuvException.
 */
package cc.zuv.engine.push;

import cc.zuv.ZuvException;

public class PushException extends ZuvException {
	private static final long	serialVersionUID	= -4295602904648678843L;
	
	public PushException( String msg ){
		super( msg );
	}
	public PushException( String msg , Throwable t ) {
		super( msg , t );
	}

}
