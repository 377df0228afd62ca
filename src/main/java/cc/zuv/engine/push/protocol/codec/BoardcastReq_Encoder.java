/*
 * Serializes a BoardcastReq into a non-expanding buffer sized by capacity(). It writes the header,
 * ret, sequence, the info string behind its 4-byte byte-length prefix, and an 8-byte timestamp, in
 * the order BoardcastReq_Decoder reads them.
 */
package cc.zuv.engine.push.protocol.codec;

import cc.zuv.engine.push.PushConfig;
import cc.zuv.engine.push.message.BoardcastReq;
import cc.zuv.lang.StringUtils;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolEncoderOutput;
import org.apache.mina.filter.codec.demux.MessageEncoder;

public class BoardcastReq_Encoder implements MessageEncoder<BoardcastReq>, PushConfig {

	@Override
	public void encode(IoSession session, BoardcastReq req,
			ProtocolEncoderOutput out) throws Exception {
		int capacity = req.capacity().getLen();
		IoBuffer buffer = IoBuffer.allocate(capacity).setAutoExpand(false);
		buffer.put(req.getSeg());
		buffer.put(req.getVer());
		if (req.getVer() == 2) {
			buffer.putInt(req.getLen());
			buffer.putShort(req.getTag());
		} else {
			buffer.putShort(req.getTag());
			buffer.putInt(req.getLen());
		}

		buffer.putInt(req.getRet());
		buffer.put(req.getSeq());

		// info
		String info = req.getInfo();
		// The prefix must match the bytes ce writes, because the decoder takes exactly that many
		// before reading the timestamp; a length of 0 writes no string.
		int infolen = StringUtils.getByteLength(info);
		buffer.putInt(infolen);
		if (infolen > 0) {
			buffer.putString(info, ce);
		}

		buffer.putLong(req.getTimestamp());

		buffer.flip();
		out.write(buffer);
	}

}
