/*
 * Parses LocateWithBTS_Res frames for MINA's demultiplexing decoder. decodable claims frames with
 * seg 121 and tag 4102 of any version once len bytes are present. decode reads the 44-byte fixed
 * part into a LocateWithBTS_Res and skips whatever body follows, so a successful call leaves the
 * position at the frame's end.
 */
package cc.zuv.engine.push.protocol.codec;

import cc.zuv.engine.push.PushConfig;
import cc.zuv.engine.push.message.LocateWithBTS_Res;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;
import org.apache.mina.filter.codec.demux.MessageDecoder;
import org.apache.mina.filter.codec.demux.MessageDecoderResult;

public class LocateWithBTS_Res_Decoder implements MessageDecoder, PushConfig {

	public LocateWithBTS_Res_Decoder() {

	}

	public MessageDecoderResult decodable(IoSession session, IoBuffer in) {
		final int baselen = 8;
		MessageDecoderResult result = OK;
		if (in.remaining() < baselen) {
			result = NEED_DATA;
		} else {
			final byte seg = in.get(); // ~0
			// The version byte is passed over unchecked, and tag is read before len for every
			// version.
			in.get(); // ~1		
			final short tag = in.getShort();// ~2
			final int len = in.getInt(); // ~4
			if (seg == 121 && tag == 4102) {
				result = in.remaining() < len - baselen ? NEED_DATA : OK;
			} else {
				result = NOT_OK;
			}
		}
		return result;
	}

	public MessageDecoderResult decode(IoSession session, IoBuffer in, ProtocolDecoderOutput out) throws Exception {

		LocateWithBTS_Res res = new LocateWithBTS_Res();
		res.setSeg(in.get()); // ~0

		res.setVer(in.get()); // ~1
		res.setTag(in.getShort());// ~2
		res.setLen(in.getInt()); // ~4
		res.setRet(in.getInt()); // ~4
		byte seq[] = new byte[32];
		in.get(seq); // ~32

		res.setSeq(seq);
		// 44 is the fixed part: 8 header bytes, 4 for ret and 32 for seq.
		int baselen = 44;
		// skip any bytes beyond the fixed response header
		if (res.getLen() > baselen) {
			// If len promises more bytes than remain, the frame is refused instead of the position
			// being moved past the limit. For example, len 60 with 10 bytes left gives NOT_OK.
			if (res.getLen() - baselen > in.remaining()) {
				return NOT_OK;
			}
			in.position(in.position() + res.getLen() - baselen);
		}
		out.write(res);
		return OK;
	}

	public void finishDecode(IoSession session, ProtocolDecoderOutput out) throws Exception {

	}
}
