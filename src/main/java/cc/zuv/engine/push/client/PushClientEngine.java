package cc.zuv.engine.push.client;

import cc.zuv.engine.push.protocol.factory.PushCodecFactory;
import java.net.InetSocketAddress;
import java.security.GeneralSecurityException;

import javax.net.ssl.SSLContext;

import org.apache.mina.core.filterchain.DefaultIoFilterChainBuilder;
import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFactory;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.codec.serialization.ObjectSerializationCodecFactory;
import org.apache.mina.filter.logging.LoggingFilter;
import org.apache.mina.filter.ssl.SslFilter;
import org.apache.mina.transport.socket.nio.NioSocketConnector;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * PushClientEngine.java
 */
public class PushClientEngine implements PushClientConfig {

	private static final Logger logger = LoggerFactory.getLogger(PushClientEngine.class);
	private static final int CONNECT_TIMEOUT = 10000; // 10 seconds
	private static final int DISCONN_TIMEOUT = 5000; // 5 seconds
	/**
	 * Every public constructor passes this, so callers always get the push codec, not object
	 * serialization.
	 */
	private static final boolean USE_STANDARD = true;

	private NioSocketConnector m_connector;

	/**
	 * Creates a new instance of ClientEngine with debug logging, no ssl.
	 * 
	 * @param listener
	 */
	public PushClientEngine(PushClientListener listener) {
		initial(listener, true, false, false, USE_STANDARD);
	}

	/**
	 * Creates a new instance of ClientEngine, no ssl.
	 * 
	 * @param listener
	 * @param debug
	 */
	public PushClientEngine(PushClientListener listener, boolean debug) {
		initial(listener, debug, false, false, USE_STANDARD);
	}

	/**
	 * Creates a new instance of ClientEngine, no ssl.
	 * 
	 * @param listener
	 * @param debug
	 * @param active
	 */
	public PushClientEngine(PushClientListener listener, boolean debug, boolean active) {
		initial(listener, debug, active, false, USE_STANDARD);
	}

	/**
	 * Creates a new instance of ClientEngine.
	 * 
	 * @param listener
	 * @param debug
	 * @param active
	 * @param ssl
	 */
	public PushClientEngine(PushClientListener listener, boolean debug, boolean active, boolean ssl) {
		initial(listener, debug, active, ssl, USE_STANDARD);
	}

	/**
	 * Builds the connector and its filter chain.
	 * 
	 * @param listener
	 * @param debug adds a logging filter when ssl is off
	 * @param active
	 * @param ssl
	 * @param std use the push codec instead of object serialization
	 */
	private void initial(PushClientListener listener, boolean debug, boolean active, boolean ssl, boolean std) {

		// 客户端连接
		m_connector = new NioSocketConnector();

		// Incoming data passes filters in the order added, so ssl must sit before the codec to
		// decrypt bytes before decoding.
		DefaultIoFilterChainBuilder chain = m_connector.getFilterChain();
		if (ssl) {
			// 加密
			try {
				SslFilter sslfilter = new SslFilter(SSLContext.getDefault());
				sslfilter.setUseClientMode(true);
				chain.addLast("ssl", sslfilter);
			} catch (GeneralSecurityException e) {
				logger.error("add ssl filter error" + e);
				// No engine without the encryption it was asked for.
				throw new IllegalStateException(e);
			}
		}
		if (!ssl && debug) {
			// 日志过滤
			chain.addLast("logger", new LoggingFilter());
		}
		// 协议解析
		ProtocolCodecFactory factory = (std ? new PushCodecFactory(true) : new ObjectSerializationCodecFactory());
		chain.addLast("protocol", new ProtocolCodecFilter(factory));
		// 动作处理
		m_connector.setHandler(new PushClientHandler(listener));

		// 80 * 1024 = 81920 bytes for the socket receive buffer; read buffers then adapt between
		// 51200 and 102400 bytes.
		m_connector.getSessionConfig().setReceiveBufferSize(80 * 1024);
		
		// MINA rejects a minimum above the current maximum: 51200 fits under the default, but a
		// larger minimum needs the maximum set first.
		m_connector.getSessionConfig().setMinReadBufferSize( 50 * 1024 );
		m_connector.getSessionConfig().setMaxReadBufferSize( 100 * 1024 );
		
		m_connector.setConnectTimeoutMillis(CONNECT_TIMEOUT);

	}

	/**
	 * destory the connector
	 */
	public void destory() {
		// After this the connector is null, so any later call on this engine throws
		// NullPointerException.
		m_connector.dispose();
		m_connector = null;
	}

	/**
	 * Sets the default remote address used by reconn.
	 * 
	 * @param host
	 * @param port
	 */
	public void setHostPort(String host, int port) {
		// The host name is resolved here, and a port outside 0–65535 throws
		// IllegalArgumentException.
		m_connector.setDefaultRemoteAddress(new InetSocketAddress(host, port));
	}

	/**
	 * @return the default remote address
	 */
	public InetSocketAddress getHostPort() {
		return m_connector.getDefaultRemoteAddress();
	}

	/**
	 * @param host
	 * @param port
	 * @return true if connection successed otherwise false
	 */
	public boolean connect(String host, int port) {
		boolean connected = false;
		// A null host or a port of 0 or below returns false without trying.
		if (null != host && port > 0) {
			logger.info("connect to "+host+":"+port );
			// The connector stays active while it manages any session, so a second connect returns
			// false instead of opening another.
			if (!m_connector.isActive()) {
				ConnectFuture connectFuture = m_connector.connect(new InetSocketAddress(host, port));
				// Blocks up to 10 seconds, and a timeout reports false just like a refused
				// connection.
				connectFuture.awaitUninterruptibly(CONNECT_TIMEOUT);
				connected = connectFuture.isConnected();
			}
		}
		return connected;
	}

	/**
	 * drop current connection
	 */
	public boolean disconn(IoSession session) {
		boolean result = true;
		if (null == session) {
			result = false;
		} else {
			logger.info("disconn");
			if (session.isConnected()) {
				// While connected, this blocks up to 5 seconds waiting for the session to close;
				// close(true) then drops it without flushing queued writes.
				session.getCloseFuture().awaitUninterruptibly(DISCONN_TIMEOUT);
			}
			session.close(true);
		}
		return result;
	}

	/**
	 * reconnect if host and port was set
	 */
	public boolean reconn() {
		logger.info("reconn");
		boolean connected = false;
		if (!m_connector.isActive()) {
			// Uses the address from setHostPort; MINA throws IllegalStateException if none was
			// set.
			ConnectFuture connectFuture = m_connector.connect();
			connectFuture.awaitUninterruptibly(CONNECT_TIMEOUT);
			connected = connectFuture.isConnected();
		}
		return connected;
	}

}
