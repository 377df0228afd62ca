/*
 * Parses kickoff requests for the demultiplexing decoder. decodable accepts seg 0x79 with tag
 * 0x1007 once len bytes are buffered. decode reads the header, ret and 32-byte seq, then four
 * length-prefixed strings (usercode, appcode, deviceCode, info) from the body that len delimits,
 * and emits the KickoffReq.
 */
package cc.zuv.engine.push.protocol.codec;

import cc.zuv.engine.push.PushConfig;
import cc.zuv.engine.push.message.KickoffReq;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;
import org.apache.mina.filter.codec.demux.MessageDecoder;
import org.apache.mina.filter.codec.demux.MessageDecoderResult;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class KickoffReq_Decoder implements MessageDecoder, PushConfig {
	private static final Logger logger = LoggerFactory
			.getLogger(KickoffReq_Decoder.class);

	@Override
	public MessageDecoderResult decodable(IoSession session, IoBuffer in) {
		final int baselen = 8;
		MessageDecoderResult result;
		if (in.remaining() < baselen) {
			result = MessageDecoderResult.NEED_DATA;
		} else {
			byte seg = in.get();
			byte ver = in.get();
			short tag;
			int len;
			// There is no upper bound on ver here: any value other than 2 is read tag-first.
			if (ver == 2) {
				len = in.getInt();
				tag = in.getShort();
			} else {
				tag = in.getShort();
				len = in.getInt();
			}
			if (!(seg == 0x79 && (tag == 0x1007))) {
				result = MessageDecoderResult.NOT_OK;
			} else if (in.remaining() < len - baselen) {
				result = MessageDecoderResult.NEED_DATA;
			} else {
				result = MessageDecoderResult.OK;
			}
		}
		return result;
	}

	@Override
	public MessageDecoderResult decode(IoSession session, IoBuffer in,
			ProtocolDecoderOutput out) throws Exception {

		final KickoffReq req = new KickoffReq();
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

		// The body length is len minus the 44 bytes already read (8 header + 4 ret + 32 seq). For
		// example, len 60 leaves 16 bytes, exactly four zero counts. A len below 44, or a body
		// longer than what is buffered, yields NOT_OK.
		final int baselen = 8 + 36;
		final int bodylen = req.getLen() - baselen;
		if (bodylen < 0 || bodylen > in.remaining()) {
			return MessageDecoderResult.NOT_OK;
		}
		// The slice limits string parsing to bodylen bytes, so an oversized count throws instead
		// of reading into the next message. getSlice leaves in's position alone; the in.get into
		// bodydata is what moves in past the body.
		IoBuffer data = in.getSlice(in.position(), bodylen);
		byte[] bodydata = new byte[bodylen];
		in.get(bodydata);
		int usercodelen = data.getInt();
		// A count of zero or less reads nothing and leaves the field unset; the same holds for the
		// three strings after it.
		if (usercodelen > 0) {
			req.usercode = data.getString(usercodelen, cd);
		}

		int appcodelen = data.getInt();
		if (appcodelen > 0) {
			req.appcode = data.getString(appcodelen, cd);
		}

		int devicecodelen = data.getInt();
		if (devicecodelen > 0) {
			req.deviceCode = data.getString(devicecodelen, cd);
		}

		int infolen = data.getInt();
		if (infolen > 0) {
			// info goes through its setter, while the other three are assigned as fields directly.
			req.setInfo(data.getString(infolen, cd));
		}

		out.write(req);
		return MessageDecoderResult.OK;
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

	@Override
	public void finishDecode(IoSession session, ProtocolDecoderOutput out)
			throws Exception {
	}

}
