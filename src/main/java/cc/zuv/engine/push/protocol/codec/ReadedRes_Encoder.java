/*
 * Writes a ReadedRes into a buffer of the message's capacity() length that cannot grow. The order
 * is seg, ver, len and tag in the order ver selects, ret, then the sequence bytes.
 */
package cc.zuv.engine.push.protocol.codec;

import cc.zuv.engine.push.PushConfig;
import cc.zuv.engine.push.message.ReadedRes;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolEncoderOutput;
import org.apache.mina.filter.codec.demux.MessageEncoder;

public class ReadedRes_Encoder implements MessageEncoder<ReadedRes>, PushConfig {

	public ReadedRes_Encoder() {
		super();
	}

	@Override
	public void encode(IoSession session, ReadedRes res, ProtocolEncoderOutput out) throws Exception {
		int capacity = res.capacity().getLen();
		IoBuffer buffer = IoBuffer.allocate(capacity).setAutoExpand(false);

		buffer.put(res.getSeg());
		buffer.put(res.getVer());
		// Version 2 puts len before tag, matching ReadedRes_Decoder; every other version writes
		// tag first.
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
