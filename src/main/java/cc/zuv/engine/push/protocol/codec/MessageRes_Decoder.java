/*
 * Parses MessageRes frames for MINA's demultiplexing decoder. decodable applies the same seg 121
 * and tag 4099 header test as MessageReq_Decoder and waits until len bytes are present. decode
 * reads seg, ver, tag, len, ret and the 32-byte seq into a MessageRes, then skips the rest of the
 * frame. dump logs the remaining bytes for debugging.
 */
package cc.zuv.engine.push.protocol.codec;

import cc.zuv.engine.push.PushConfig;
import cc.zuv.engine.push.message.MessageRes;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;
import org.apache.mina.filter.codec.demux.MessageDecoder;
import org.apache.mina.filter.codec.demux.MessageDecoderResult;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MessageRes_Decoder implements MessageDecoder, PushConfig {
	
	private static final Logger logger = LoggerFactory.getLogger(MessageRes_Decoder.class);

	public MessageRes_Decoder() {
	}

	public MessageDecoderResult decodable(IoSession session, IoBuffer in) {
		final int baselen = 8;
		MessageDecoderResult result = OK;
		if (in.remaining() < baselen) {
			result = NEED_DATA;
		} else {
			final byte seg = in.get(); // ~0
			// The version is not checked, and tag is always read before len.
			in.get(); // ~1		
			final short tag = in.getShort();// ~2
			final int len = in.getInt(); // ~4
			if (seg == 121 && tag == 4099) {
				// For example, len 44 needs 36 more bytes after the 8 header bytes.
				result = in.remaining() < len - baselen ? NEED_DATA : OK;
			} else {
				result = NOT_OK;
			}
		}
		return result;
	}

	/**
	 * Like decodable and MessageRes_Encoder, this reads tag before len for every version. It
	 * consumes the whole frame.
	 */
	public MessageDecoderResult decode(IoSession session, IoBuffer in, ProtocolDecoderOutput out) throws Exception {

		MessageRes res = new MessageRes();
		res.setSeg(in.get()); // ~0

		res.setVer(in.get()); // ~1

		res.setTag(in.getShort());// ~2
		res.setLen(in.getInt()); // ~4

		res.setRet(in.getInt()); // ~4
		byte seq[] = new byte[32];
		in.get(seq); // ~32
		res.setSeq(seq);
		// The userCode and appcode that MessageRes_Encoder writes after the header.
		in.skip(res.getLen() - 44);
		// After the skip, the position sits at the frame's end. For example, len 80 leaves it 36
		// bytes past seq.
		out.write(res);
		return OK;
	}

	public void finishDecode(IoSession session, ProtocolDecoderOutput out) throws Exception {

	}

	/**
	 * Logs each remaining byte as a signed decimal, then sets the position to 0 rather than to its
	 * starting point.
	 */
	public void dump(IoBuffer in) {
		StringBuffer sb = new StringBuffer();
		while (in.hasRemaining()) {
			sb.append(in.get()).append(",");
		}
		logger.info("Dump : " + sb.toString());
		in.position(0);
	}
}
