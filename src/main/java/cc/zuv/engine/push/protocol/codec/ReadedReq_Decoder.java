/*
 * Recognises and decodes a ReadedReq frame for a MINA demuxing decoder. decodable reads the 8-byte
 * header, whose tag and len order depends on ver, and accepts seg 121 with tag 8727 once the
 * declared frame is buffered. decode reads the same header again, then ret, a 32-byte sequence, a
 * length-prefixed flow id and an 8-byte timestamp. It checks the flow id length against the frame
 * before reading it.
 */
package cc.zuv.engine.push.protocol.codec;

import cc.zuv.engine.push.PushConfig;
import cc.zuv.engine.push.message.ReadedReq;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolDecoderException;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;
import org.apache.mina.filter.codec.demux.MessageDecoder;
import org.apache.mina.filter.codec.demux.MessageDecoderResult;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ReadedReq_Decoder implements MessageDecoder, PushConfig {
	private final static Logger logger = LoggerFactory.getLogger(ReadedReq_Decoder.class);

	public ReadedReq_Decoder() {
		super();
	}

	@Override
	public MessageDecoderResult decodable(IoSession session, IoBuffer in) {
		MessageDecoderResult result = null;

		int baselen = 8;
		if (in.remaining() < baselen) {
			result = MessageDecoderResult.NEED_DATA;
		} else {
			byte seg = in.get();
			byte ver = in.get();

			short tag = 0;
			int len = 0;

			
			// Version 2 puts len before tag, the others up to 3 put tag first, and any higher
			// version is rejected.
			if (ver == 2) {
				len = in.getInt();
				tag = in.getShort();
			}else if (ver <= 3) {
				tag = in.getShort();
				len = in.getInt();
			}else {
				return MessageDecoderResult.NOT_OK;
			}
			
			if (seg == 121 && tag == 8727) {
				// len includes the 8 header bytes already consumed, so a frame with len 70 needs
				// 62 more bytes remaining.
				if (in.remaining() < (len - baselen)) {
					result = MessageDecoderResult.NEED_DATA;
				} else {
					result = MessageDecoderResult.OK;
				}
			} else {
				result = MessageDecoderResult.NOT_OK;
			}
		}

		return result;
	}

	@Override
	public MessageDecoderResult decode(IoSession session, IoBuffer in, ProtocolDecoderOutput out) throws Exception {
		ReadedReq req = new ReadedReq();
		// start anchors the frame, so end = start + len marks where the declared frame stops.
		int start = in.position();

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

		// 消息序列号
		byte[] seq = new byte[32];
		in.get(seq);
		req.setSeq(seq);

		int end = start + req.getLen();

		// The trailing 8 reserves room for the timestamp. For example, with start 0 and len 70 the
		// position is 48 after the count, so the id may be at most 70 - 48 - 8 = 14 bytes.
		int flowidlen = checkFieldLength(in.getInt(), in, end, 8); //流水号
		if (flowidlen > 0) {
			req.setFlowID(in.getString(flowidlen, cd));
		}

		req.setTimestamp(in.getLong()); // 当前时间

		out.write(req);
		return MessageDecoderResult.OK;
	}

	/**
	 * Throws ProtocolDecoderException when fieldlen would run past the frame end minus the
	 * trailing bytes, or past the buffer. A negative length can pass, and the caller's > 0 test
	 * then reads no string.
	 */
	private static int checkFieldLength(int fieldlen, IoBuffer in, int end, int trailing) throws ProtocolDecoderException {
		if (fieldlen > end - in.position() - trailing || fieldlen > in.remaining()) {
			throw new ProtocolDecoderException("Field length " + fieldlen + " exceeds frame length");
		}
		return fieldlen;
	}

	public void dump(IoBuffer in) {
		StringBuffer sb = new StringBuffer();
		while (in.hasRemaining()) {
			sb.append(in.get()).append(",");
		}

		logger.info("Dump : " + sb.toString());

		in.position(0);
	}

	@Override
	public void finishDecode(IoSession session, ProtocolDecoderOutput out) throws Exception {

	}

}
