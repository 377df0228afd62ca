/*
 * Recognises and decodes a TransSmsReq frame for a MINA demuxing decoder. decodable reads the
 * 8-byte header in the order ver selects, and accepts seg 121 with tag 8726 once the declared
 * length is buffered. decode reads the header, ret, a 32-byte sequence, a length-prefixed mobile
 * number, length-prefixed content and an 8-byte timestamp. Each string length is bounded by the
 * frame end before it is read.
 */
package cc.zuv.engine.push.protocol.codec;

import cc.zuv.engine.push.PushConfig;
import cc.zuv.engine.push.message.TransSmsReq;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolDecoderException;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;
import org.apache.mina.filter.codec.demux.MessageDecoder;
import org.apache.mina.filter.codec.demux.MessageDecoderResult;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TransSmsReq_Decoder implements MessageDecoder, PushConfig {
	private final static Logger logger = LoggerFactory.getLogger(TransSmsReq_Decoder.class);

	public TransSmsReq_Decoder() {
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
			
			// Version 2 carries len before tag, the others up to 3 carry tag before len, and higher
			// versions are not accepted.
			if (ver == 2) {
				len = in.getInt();
				tag = in.getShort();
			}else if (ver <= 3) {
				tag = in.getShort();
				len = in.getInt();
			}else {
				return MessageDecoderResult.NOT_OK;
			}
			
			if (seg == 121 && tag == 8726) {
				// len counts the 8 header bytes already read, so len 80 needs 72 more bytes
				// remaining.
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
		TransSmsReq req = new TransSmsReq();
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

		//手机号
		int mobilelen = checkFieldLength(in.getInt(), in, end, 4 + 8);
		if (mobilelen > 0) {
			req.setMobile(in.getString(mobilelen, cd));
		}

		//短信内容
		int contentlen = checkFieldLength(in.getInt(), in, end, 8);
		if (contentlen > 0) {
			req.setContent(in.getString(contentlen, cd));
		}

		req.setTimestamp(in.getLong()); // 当前时间

		out.write(req);
		return MessageDecoderResult.OK;
	}

	/**
	 * Rejects with ProtocolDecoderException a length that overruns end minus trailing, or the
	 * buffer's remaining bytes. A negative length can pass, and the callers then skip the read.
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
