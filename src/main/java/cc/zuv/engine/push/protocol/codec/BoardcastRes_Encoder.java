/*
 * Writes a BoardcastRes as header, ret and sequence into a non-expanding buffer sized by
 * capacity(), the 44-byte layout BoardcastRes_Decoder reads back.
 */
package cc.zuv.engine.push.protocol.codec;

import cc.zuv.engine.push.PushConfig;
import cc.zuv.engine.push.message.BoardcastRes;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolEncoderOutput;
import org.apache.mina.filter.codec.demux.MessageEncoder;

public class BoardcastRes_Encoder implements MessageEncoder<BoardcastRes>, PushConfig {

	@Override
	public void encode(IoSession session, BoardcastRes res,
			ProtocolEncoderOutput out) throws Exception {
		int capacity = res.capacity().getLen();
		IoBuffer buffer = IoBuffer.allocate(capacity).setAutoExpand(false);
		buffer.put(res.getSeg());
		buffer.put(res.getVer());
		// Version 2 orders the length before the tag, which the decoders mirror; every other
		// version writes the tag first.
		if (res.getVer() == 2) {
			buffer.putInt(res.getLen());
			buffer.putShort(res.getTag());
		} else {
			buffer.putShort(res.getTag());
			buffer.putInt(res.getLen());
		}

		buffer.putInt(res.getRet());
		buffer.put(res.getSeq());

		buffer.flip();
		out.write(buffer);
	}

}
