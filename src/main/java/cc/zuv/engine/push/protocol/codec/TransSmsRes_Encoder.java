/*
 * Writes a TransSmsRes as seg, ver, len and tag in the order ver selects, then ret and the
 * sequence bytes. This is the layout TransSmsRes_Decoder reads.
 */
package cc.zuv.engine.push.protocol.codec;

import cc.zuv.engine.push.PushConfig;
import cc.zuv.engine.push.message.TransSmsRes;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolEncoderOutput;
import org.apache.mina.filter.codec.demux.MessageEncoder;

public class TransSmsRes_Encoder implements MessageEncoder<TransSmsRes>, PushConfig {

	public TransSmsRes_Encoder() {
		super();
	}

	@Override
	public void encode(IoSession session, TransSmsRes res, ProtocolEncoderOutput out) throws Exception {
		int capacity = res.capacity().getLen();
		// The buffer is sized by capacity() with auto-expand off, so the header plus the sequence
		// must fit that length or the put throws.
		IoBuffer buffer = IoBuffer.allocate(capacity).setAutoExpand(false);

		buffer.put(res.getSeg());
		buffer.put(res.getVer());
		if (res.getVer() == 2) {
			buffer.putInt(res.getLen());
			buffer.putShort(res.getTag());
		} else {
			buffer.putShort(res.getTag());
			buffer.putInt(res.getLen());
		}
		buffer.putInt(res.getRet());

		// 消息序列号
		buffer.put(res.getSeq());

		buffer.flip();
		out.write(buffer);
	}

}
