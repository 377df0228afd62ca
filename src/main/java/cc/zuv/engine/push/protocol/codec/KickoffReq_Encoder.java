/*
 * Serialises a KickoffReq into a non-expanding buffer of req.capacity().getLen() bytes. The buffer
 * holds the 8-byte header (len before tag for version 2, tag first otherwise), the int ret, the
 * seq bytes and four int-length-prefixed strings written with ce. It is then flipped and emitted,
 * in the layout KickoffReq_Decoder reads.
 */
package cc.zuv.engine.push.protocol.codec;

import cc.zuv.engine.push.PushConfig;
import cc.zuv.engine.push.message.KickoffReq;
import cc.zuv.lang.StringUtils;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolEncoderOutput;
import org.apache.mina.filter.codec.demux.MessageEncoder;

public class KickoffReq_Encoder implements MessageEncoder<KickoffReq>,
		PushConfig {

	@Override
	public void encode(final IoSession session, final KickoffReq req,
			final ProtocolEncoderOutput out) throws Exception {

		final int capacity = req.capacity().getLen();
		// With auto-expand off, the capacity must cover the header, ret, seq and all four prefixed
		// strings, or the puts throw.
		final IoBuffer buffer = IoBuffer.allocate(capacity).setAutoExpand(false);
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

		// usercode, appcode, deviceCode and info: the four strings len counts and
		// KickoffReq_Decoder reads.
		for (String s : new String[]{req.usercode, req.appcode, req.deviceCode, req.getInfo()}) {
			int slen = StringUtils.getByteLength(s);
			buffer.putInt(slen);
			// Zero-length values get only their 4-byte prefix, matching the decoder, which skips
			// the read when the count is not positive.
			if (slen > 0)
				buffer.putString(s, ce);
		}

		// flip limits the write to the bytes actually put.
		buffer.flip();

		out.write(buffer);

	}

}
