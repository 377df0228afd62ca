/*
 * Serializes a LocateReq into a single frame and hands it to MINA's encoder output. The buffer's
 * size comes from the message's own capacity().getLen(). The header is seg and ver, then tag and
 * len in a version-dependent order, then ret and the 32-byte seq. The body that follows holds a
 * length-prefixed device code, the device type, the timestamp, three coordinates, the geo type and
 * valume.
 */
package cc.zuv.engine.push.protocol.codec;

import cc.zuv.engine.push.PushConfig;
import cc.zuv.engine.push.message.LocateReq;
import cc.zuv.lang.StringUtils;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolEncoderOutput;
import org.apache.mina.filter.codec.demux.MessageEncoder;

public class LocateReq_Encoder implements MessageEncoder<LocateReq>, PushConfig {

	public LocateReq_Encoder() {

	}

	public void encode(IoSession session, LocateReq req, ProtocolEncoderOutput out) throws Exception {
		int capacity = req.capacity().getLen();
		// Auto-expand is off, so capacity() must cover every byte written below; an overrun throws
		// instead of growing the buffer.
		IoBuffer buffer = IoBuffer.allocate(capacity).setAutoExpand(false);
		buffer.put(req.getSeg());// ~0

		buffer.put(req.getVer()); // ~1

		// Version 2 puts len ahead of tag and every other version puts tag first, which is the
		// same split LocateRes_Decoder applies when reading.
		if (req.getVer() == 2) {
			buffer.putInt(req.getLen()); // ~4
			buffer.putShort(req.getTag());// ~2
		} else {
			buffer.putShort(req.getTag());// ~2
			buffer.putInt(req.getLen()); // ~4
		}

		buffer.putInt(req.getRet());// ~4
		buffer.put(req.getSeq()); // ~32

		String dcode = req.getDeviceCode();
		// The prefix counts bytes, not chars. A zero length writes only the prefix, so a reader
		// leaves the device code unset.
		int dcodelen = StringUtils.getByteLength(dcode);
		buffer.putInt(dcodelen);// ~4
		if (dcodelen > 0) {
			buffer.putString(dcode, ce);
		}
		buffer.putInt(req.getDeviceType()); // 4

		buffer.putLong(req.getTimestamp()); // ~8

		buffer.putDouble(req.getLongitude()); // ~8
		buffer.putDouble(req.getLatitude());// ~8
		buffer.putDouble(req.getAltitude());// ~8
		buffer.put(req.getGeoType()); // ~1
		buffer.putInt(req.getValume()); // ~4
		// flip sets the limit to the bytes written and the position to zero, so out.write sends
		// exactly this frame.
		buffer.flip();
		out.write(buffer);
	}
}
