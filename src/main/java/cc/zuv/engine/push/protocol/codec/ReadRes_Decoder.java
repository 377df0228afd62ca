/*
 * Recognises and decodes a ReadRes frame for a MINA demuxing decoder. decodable reads the 8-byte
 * header and claims frames with seg 121 and tag 8215 once the whole declared length has arrived.
 * decode then reads the header, ret and a 32-byte sequence into a ReadRes, and skips any bytes
 * left in the declared length.
 */
package cc.zuv.engine.push.protocol.codec;

import cc.zuv.engine.push.PushConfig;
import cc.zuv.engine.push.message.ReadRes;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;
import org.apache.mina.filter.codec.demux.MessageDecoder;
import org.apache.mina.filter.codec.demux.MessageDecoderResult;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ReadRes_Decoder implements MessageDecoder, PushConfig {
	private final static Logger logger = LoggerFactory.getLogger(ReadRes_Decoder.class);

	public ReadRes_Decoder() {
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
			short tag = in.getShort();
			// Here the header is always read as seg, ver, tag, len, whatever ver holds.
			int len = in.getInt();

			if (seg == 121 && tag == 8215) {
				// len counts the whole frame, including the 8 header bytes already read; with len
				// 44, 36 more bytes must remain.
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
		ReadRes res = new ReadRes();

		res.setSeg(in.get());
		res.setVer(in.get());
		res.setTag(in.getShort());
		res.setLen(in.getInt());
		res.setRet(in.getInt());

		// 消息序列号
		byte[] seq = new byte[32];
		in.get(seq);
		
		// 跳过声明长度中未解析的部分
		int baselen = 8+4+32;
		if(res.getLen()>baselen){
			// With len 60 the position moves 16 bytes ahead, so the next frame starts in the right
			// place; a len of 44 or less skips nothing.
			in.position(in.position()+res.getLen() - baselen);
		}
		res.setSeq(seq);

		out.write(res);

		return MessageDecoderResult.OK;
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
