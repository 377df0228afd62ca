/*
 * Serializes a LocateWithBTS_Req into a fixed-capacity buffer in the order
 * LocateWithBTS_Req_Decoder reads. Unlike the LocateReq encoder, it always writes tag before len.
 * After the location block it appends seven cell-tower integers, the length-prefixed user and app
 * codes, the user type and the current clock time.
 */
package cc.zuv.engine.push.protocol.codec;

import cc.zuv.engine.push.PushConfig;
import cc.zuv.engine.push.message.LocateWithBTS_Req;
import cc.zuv.lang.StringUtils;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolEncoderOutput;
import org.apache.mina.filter.codec.demux.MessageEncoder;

public class LocateWithBTS_Req_Encoder implements MessageEncoder<LocateWithBTS_Req>, PushConfig {

	public LocateWithBTS_Req_Encoder() {

	}

	public void encode(IoSession session, LocateWithBTS_Req req, ProtocolEncoderOutput out) throws Exception {
		int capacity = req.capacity().getLen();

		// Auto-expand is off, so capacity() must count every field below, including all three
		// string bodies.
		IoBuffer buffer = IoBuffer.allocate(capacity).setAutoExpand(false);
		buffer.put(req.getSeg());// ~0

		buffer.put(req.getVer()); // ~1

		// Tag always precedes len whatever ver holds, because the decoder accepts only version 3
		// and reads that order.
		buffer.putShort(req.getTag());// ~2
		buffer.putInt(req.getLen()); // ~4

		buffer.putInt(req.getRet());// ~4
		buffer.put(req.getSeq()); // ~32

		String dcode = req.getDeviceCode();
		// Each string goes out as a 4-byte byte-length prefix followed by its bytes. A zero length
		// writes nothing after the prefix, and the decoder then leaves the field unset.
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
		buffer.putInt(req.getMcc()); // ~4
		buffer.putInt(req.getMnc()); // ~4
		buffer.putInt(req.getLac()); // ~4
		buffer.putInt(req.getCellid()); // ~4
		buffer.putInt(req.getBid()); // ~4
		buffer.putInt(req.getSid()); // ~4
		buffer.putInt(req.getNid()); // ~4
		String ucode = req.getUsercode();
		int ucodelen = StringUtils.getByteLength(ucode);
		buffer.putInt(ucodelen);// ~4
		if (ucodelen > 0) {
			buffer.putString(ucode, ce);
		}
		String appcode = req.getAppcode();
		int appcodelen = StringUtils.getByteLength(appcode);
		buffer.putInt(appcodelen);// ~4
		if (appcodelen > 0) {
			buffer.putString(appcode, ce);
		}
		buffer.putInt(req.getUserType());
		// The send time comes from the clock at encode time, not from req, so encoding the same
		// request twice gives different trailing bytes.
		buffer.putLong(System.currentTimeMillis()); // ~8
		buffer.flip();
		out.write(buffer);
	}
}
