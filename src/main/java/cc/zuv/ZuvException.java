package cc.zuv;

/**
 * The base of the engine's checked exceptions.
 */
public class ZuvException extends Exception {
	private static final long serialVersionUID = 1L;

	public ZuvException(String message) {
		super(message);
	}

	public ZuvException(String message, Throwable cause) {
		super(message, cause);
	}
}
