/*
 * Writes a LocateWithBTS_Res as seg, ver, tag, len, ret and seq, with tag always ahead of len.
 * This matches the fixed part LocateWithBTS_Res_Decoder reads.
 */
package cc.zuv.engine.push.protocol.codec;

import cc.zuv.engine.push.PushConfig;
import cc.zuv.engine.push.message.LocateWithBTS_Res;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolEncoderOutput;
import org.apache.mina.filter.codec.demux.MessageEncoder;

public class LocateWithBTS_Res_Encoder implements MessageEncoder<LocateWithBTS_Res>, PushConfig {
	
	public LocateWithBTS_Res_Encoder() {
		
	}

	public void encode(IoSession session, LocateWithBTS_Res res, ProtocolEncoderOutput out) throws Exception {
		int capacity = res.capacity().getLen();
		// Auto-expand is off, so capacity() must cover these bytes; flip then limits the frame to
		// exactly what was written.
		IoBuffer buffer = IoBuffer.allocate(capacity).setAutoExpand(false);
		buffer.put(res.getSeg()); // ~0
		buffer.put(res.getVer()); // ~1
		buffer.putShort(res.getTag());// ~2
		buffer.putInt(res.getLen()); // ~4
		buffer.putInt(res.getRet()); // ~4
		buffer.put(res.getSeq()); // ~32
		buffer.flip();
		out.write(buffer);
		
	}
}
