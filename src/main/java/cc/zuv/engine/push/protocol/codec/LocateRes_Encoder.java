/*
 * Writes a LocateRes as a header with a version-dependent tag and len order, then ret and seq.
 * This is the fixed part that LocateRes_Decoder reads back.
 */
package cc.zuv.engine.push.protocol.codec;

import cc.zuv.engine.push.PushConfig;
import cc.zuv.engine.push.message.LocateRes;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolEncoderOutput;
import org.apache.mina.filter.codec.demux.MessageEncoder;

public class LocateRes_Encoder implements MessageEncoder<LocateRes>, PushConfig {
	
	public LocateRes_Encoder() {
		
	}

	public void encode(IoSession session, LocateRes res, ProtocolEncoderOutput out) throws Exception {
		int capacity = res.capacity().getLen();
		// Auto-expand is off, so capacity() must be at least the bytes written: 44 when seq is 32
		// bytes long.
		IoBuffer buffer = IoBuffer.allocate(capacity).setAutoExpand(false);
		buffer.put(res.getSeg()); // ~0

		buffer.put(res.getVer()); // ~1

		// Version 2 writes len ahead of tag, mirroring the decoder's test on ver.
		if (res.getVer() == 2) {
			buffer.putInt(res.getLen()); // ~4
			buffer.putShort(res.getTag()); // ~2
		} else {
			buffer.putShort(res.getTag());// ~2
			buffer.putInt(res.getLen()); // ~4
		}
		buffer.putInt(res.getRet()); // ~4
		buffer.put(res.getSeq()); // ~32
		buffer.flip();
		out.write(buffer);		
	}
}
