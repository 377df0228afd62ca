package cc.zuv.engine.keepalive;

import cc.zuv.engine.push.protocol.EncPusher;

import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.keepalive.KeepAliveMessageFactory;

/**
 * Heartbeats are bare EncPusher frames (tag 0x2200): a ping carries ret 1, its pong ret 0 and
 * the ping's sequence.
 */
public class ActiveFactory implements KeepAliveMessageFactory {
	private static final short TAG = (short) 0x2200;

	private static boolean isBeat(Object message, int ret) {
		return message instanceof EncPusher && ((EncPusher) message).getTag() == TAG
				&& ((EncPusher) message).getRet() == ret;
	}

	@Override
	public boolean isRequest(IoSession session, Object message) {
		return isBeat(message, 1);
	}

	@Override
	public boolean isResponse(IoSession session, Object message) {
		return isBeat(message, 0);
	}

	@Override
	public Object getRequest(IoSession session) {
		return new EncPusher();
	}

	@Override
	public Object getResponse(IoSession session, Object request) {
		EncPusher pong = new EncPusher();
		pong.setRet(0);
		pong.setSeq(((EncPusher) request).getSeq());
		return pong;
	}
}
