/*
 * Recognizes and unpacks broadcast requests. decodable accepts segment 121 with tag 8725 once the
 * declared length has arrived. decode reads the header, ret, a 32-byte sequence, a length-prefixed
 * info string and an 8-byte timestamp, matching BoardcastReq_Encoder.
 */
package cc.zuv.engine.push.protocol.codec;

import cc.zuv.engine.push.PushConfig;
import cc.zuv.engine.push.message.BoardcastReq;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;
import org.apache.mina.filter.codec.demux.MessageDecoder;
import org.apache.mina.filter.codec.demux.MessageDecoderResult;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BoardcastReq_Decoder implements MessageDecoder, PushConfig {

	private static final Logger logger = LoggerFactory
			.getLogger(BoardcastReq_Decoder.class);

	/**
	 * Peeks at the 8-byte header. Version 2 carries the length before the tag, the others up to 3
	 * the tag first, and higher versions are rejected.
	 */
	@Override
	public MessageDecoderResult decodable(IoSession session, IoBuffer in) {

		int baselen = 8;

		if (in.remaining() < baselen) {
			return MessageDecoderResult.NEED_DATA;
		}

		// step1.分包
		byte seg = in.get();
		byte ver = in.get();
		int len;
		short tag;

		if (ver == 2) {
			len = in.getInt();
			tag = in.getShort();
		} else if (ver <= 3) {
			tag = in.getShort();
			len = in.getInt();
		} else {
			return MessageDecoderResult.NOT_OK;
		}

		if (seg == 121 && tag == 8725) {
			// len covers the whole message; for example, len 60 needs 52 more bytes after the 8
			// header bytes.
			if (in.remaining() < len - baselen) {
				return MessageDecoderResult.NEED_DATA;
			} else {
				return MessageDecoderResult.OK;
			}
		}
		return MessageDecoderResult.NOT_OK;
	}

	@Override
	public MessageDecoderResult decode(IoSession session, IoBuffer in,
			ProtocolDecoderOutput out) throws Exception {

		// step2.解包
		int start = in.position();
		BoardcastReq req = new BoardcastReq();
		req.setSeg(in.get());
		req.setVer(in.get());
		if (req.getVer() == 2) {
			req.setLen(in.getInt());
			req.setTag(in.getShort());
		} else {
			req.setTag(in.getShort());
			req.setLen(in.getInt());
		}

		req.setRet(in.getInt());
		byte[] seq = new byte[32];
		in.get(seq);
		req.setSeq(seq);

		// info
		long end = start + (long) req.getLen();
		int infolen = in.getInt();
		// Rejects an info length that would read beyond the buffer or past end. A negative length
		// passes, and the > 0 test then reads nothing.
		if (!withinMessage(in, end, infolen)) {
			return MessageDecoderResult.NOT_OK;
		}
		if (infolen > 0) {
			req.setInfo(in.getString(infolen, cd));
		}
		// The timestamp follows the string directly. With len 60, 44 fixed bytes, a 4-byte prefix
		// and the 8-byte timestamp, the info string is 4 bytes.
		req.setTimestamp(in.getLong());

		out.write(req);
		return MessageDecoderResult.OK;
	}

	@Override
	public void finishDecode(IoSession session, ProtocolDecoderOutput out)
			throws Exception {

	}

	private static boolean withinMessage(IoBuffer in, long end, int size) {
		return size <= in.remaining() && size <= end - in.position();
	}

	/**
	 * Logs each remaining byte as a signed decimal, then sets the position to 0.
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
