/*
 * Recognizes and parses LocateRes frames for MINA's demultiplexing decoder. decodable looks at the
 * 8-byte header and claims a frame with seg 121 and tag 8946 once all of its bytes have arrived.
 * decode then reads the header, ret and the 32-byte seq from the frame's start into a LocateRes.
 * Version 2 frames carry len before tag, and decodable refuses versions above 3. dump is a logging
 * aid that drains and rewinds the buffer.
 */
package cc.zuv.engine.push.protocol.codec;

import cc.zuv.engine.push.PushConfig;
import cc.zuv.engine.push.message.LocateRes;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;
import org.apache.mina.filter.codec.demux.MessageDecoder;
import org.apache.mina.filter.codec.demux.MessageDecoderResult;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LocateRes_Decoder implements MessageDecoder, PushConfig {

	private static final Logger logger = LoggerFactory.getLogger(LocateRes_Decoder.class);

	public LocateRes_Decoder() {
	}

	public MessageDecoderResult decodable(IoSession session, IoBuffer in) {
		// seg, ver, tag and len take 1+1+2+4 = 8 bytes, the least needed to judge a frame.
		final int baselen = 8;
		MessageDecoderResult result = OK;
		if (in.remaining() < baselen) {
			result = NEED_DATA;
		} else {
			final byte seg = in.get(); // ~0
			final byte ver = in.get(); // ~1
			final int len;
			final short tag;
			// Version 2 carries len before tag, the others up to 3 carry tag before len, and any
			// higher version is refused.
			if (ver == 2) {
				len = in.getInt(); // ~4
				tag = in.getShort();// ~2
			} else if (ver <= 3) {
				tag = in.getShort();// ~2
				len = in.getInt(); // ~4
			} else {			
				return NOT_OK;
			}
			if (seg == 121 && tag == 8946) {
				// len counts the whole frame, including the 8 header bytes already read here. For
				// example, len 44 needs 36 more bytes before the result is OK.
				result = in.remaining() < len - baselen ? NEED_DATA : OK;
			} else {
				result = NOT_OK;
			}
		}
		return result;
	}

	/**
	 * Reads the 44-byte fixed part (8 header bytes, 4 for ret, 32 for seq) and no more.
	 */
	public MessageDecoderResult decode(IoSession session, IoBuffer in, ProtocolDecoderOutput out) throws Exception {

		LocateRes res = new LocateRes();
		res.setSeg(in.get()); // ~0

		res.setVer(in.get()); // ~1

		if (res.getVer() == 2) {
			res.setLen(in.getInt()); // ~4
			res.setTag(in.getShort());// ~2
		} else {
			res.setTag(in.getShort());// ~2
			res.setLen(in.getInt()); // ~4
		}

		res.setRet(in.getInt()); // ~4
		byte seq[] = new byte[32];
		in.get(seq); // ~32
		res.setSeq(seq);
		out.write(res);
		return OK;
	}

	public void finishDecode(IoSession session, ProtocolDecoderOutput out) throws Exception {

	}

	/**
	 * Logs each remaining byte as a signed decimal followed by a comma, then sets the position to
	 * 0 rather than back to where it started.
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
