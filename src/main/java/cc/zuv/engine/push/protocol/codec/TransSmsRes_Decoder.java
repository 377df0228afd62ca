/*
 * Recognises and decodes a TransSmsRes frame for a MINA demuxing decoder. decodable reads the
 * 8-byte header in the order ver selects, and claims frames with seg 121 and tag 8950 once the
 * declared length is buffered. decode reads the header again, then ret and a 32-byte sequence, and
 * emits a TransSmsRes.
 */
package cc.zuv.engine.push.protocol.codec;

import cc.zuv.engine.push.PushConfig;
import cc.zuv.engine.push.message.TransSmsRes;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;
import org.apache.mina.filter.codec.demux.MessageDecoder;
import org.apache.mina.filter.codec.demux.MessageDecoderResult;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TransSmsRes_Decoder implements MessageDecoder, PushConfig {
	private final static Logger logger = LoggerFactory.getLogger(TransSmsRes_Decoder.class);

	public TransSmsRes_Decoder() {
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
			
			// Version 2 reads len first, the others up to 3 read tag first, and anything above 3 is
			// rejected.
			if (ver == 2) {
				len = in.getInt();
				tag = in.getShort();
			}else if (ver <= 3) {
				tag = in.getShort();
				len = in.getInt();
			}else {
				return MessageDecoderResult.NOT_OK;
			}

			if (seg == 121 && tag == 8950) {
				// len includes the header, so len 44 needs 36 bytes remaining here.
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
		TransSmsRes res = new TransSmsRes();

		res.setSeg(in.get());
		res.setVer(in.get());

		// This mirrors decodable's ver rule, so tag and len land in the right fields.
		if (res.getVer() == 2) {
			res.setLen(in.getInt());
			res.setTag(in.getShort());
		} else {
			res.setTag(in.getShort());
			res.setLen(in.getInt());
		}

		res.setRet(in.getInt());

		// 消息序列号
		byte[] seq = new byte[32];
		in.get(seq);
		res.setSeq(seq);

		out.write(res);

		return MessageDecoderResult.OK;
	}

	/**
	 * Logs each remaining byte as a signed decimal and a comma, then moves the position back to 0.
	 */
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
