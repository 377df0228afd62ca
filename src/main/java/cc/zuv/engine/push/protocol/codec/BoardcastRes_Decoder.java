/*
 * Recognizes and unpacks broadcast responses. decodable accepts segment 121 with tag 8949 once the
 * declared length is buffered. decode reads only the 44-byte fixed part of header, ret and 32-byte
 * sequence.
 */
package cc.zuv.engine.push.protocol.codec;

import cc.zuv.engine.push.PushConfig;
import cc.zuv.engine.push.message.BoardcastRes;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;
import org.apache.mina.filter.codec.demux.MessageDecoder;
import org.apache.mina.filter.codec.demux.MessageDecoderResult;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BoardcastRes_Decoder implements MessageDecoder, PushConfig {

	private static final Logger logger = LoggerFactory
			.getLogger(BoardcastRes_Decoder.class);

	/**
	 * Peeks at the 8-byte header. Version 2 reads the length before the tag, the others up to 3
	 * the tag before the length, and anything higher is rejected.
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

		if (seg == 121 && tag == 8949) {
			// The bytes needed are len minus the 8 header bytes just read; for example, len 44
			// needs 36.
			if (in.remaining() < len - baselen) {
				return MessageDecoderResult.NEED_DATA;
			} else {
				return MessageDecoderResult.OK;
			}
		}
		return MessageDecoderResult.NOT_OK;
	}

	/**
	 * Consumes exactly 44 bytes, whatever len says.
	 */
	@Override
	public MessageDecoderResult decode(IoSession session, IoBuffer in,
			ProtocolDecoderOutput out) throws Exception {

		// step2.解包
		BoardcastRes res = new BoardcastRes();
		res.setSeg(in.get());
		res.setVer(in.get());

		if (res.getVer() == 2) {
			res.setLen(in.getInt());
			res.setTag(in.getShort());
		} else {
			res.setTag(in.getShort());
			res.setLen(in.getInt());
		}

		res.setRet(in.getInt());

		// The sequence is read as 32 bytes, the size EncPusher gives it with initSeq and
		// renderSeq.
		byte[] seq = new byte[32];
		in.get(seq);

		res.setSeq(seq);

		out.write(res);
		return MessageDecoderResult.OK;
	}

	@Override
	public void finishDecode(IoSession session, ProtocolDecoderOutput out)
			throws Exception {

	}

	/**
	 * Logs every remaining byte as a signed decimal, comma separated, then sets the position to 0
	 * rather than back to where it started.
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
