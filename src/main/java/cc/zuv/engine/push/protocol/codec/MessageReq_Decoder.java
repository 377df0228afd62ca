/*
 * Parses MessageReq frames for MINA's demultiplexing decoder. decodable claims frames with seg 121
 * and tag 4099 once all len bytes have arrived. decode reads the 44-byte fixed part from the
 * input, then parses the body from a slice of exactly len minus 44 bytes while the input position
 * jumps to the frame's end. The body holds length-prefixed app and user codes, type, data, extra
 * and create date, followed by optional groups read only while the slice has bytes left.
 */
package cc.zuv.engine.push.protocol.codec;

import cc.zuv.IERRCode;
import cc.zuv.engine.push.PushConfig;
import cc.zuv.engine.push.message.MessageReq;

import java.nio.BufferUnderflowException;
import java.nio.charset.MalformedInputException;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;
import org.apache.mina.filter.codec.demux.MessageDecoder;
import org.apache.mina.filter.codec.demux.MessageDecoderResult;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MessageReq_Decoder implements MessageDecoder, PushConfig, IERRCode {

	private static final Logger logger = LoggerFactory.getLogger(MessageReq_Decoder.class);

	public MessageReq_Decoder() {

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
				// len counts the whole frame. For example, len 100 needs 92 more bytes after these
				// 8.
				result = in.remaining() < len - baselen ? NEED_DATA : OK;
			} else {
				result = NOT_OK;
			}
		}
		return result;
	}

	public MessageDecoderResult decode(IoSession session, IoBuffer in, ProtocolDecoderOutput out) throws Exception {
		MessageReq req = null;
		try {
			req = new MessageReq();
			req.setSeg(in.get()); // ~0

			req.setVer(in.get()); // ~1
			req.setTag(in.getShort());// ~2
			req.setLen(in.getInt()); // ~4
			req.setRet(in.getInt()); // ~4
			byte seq[] = new byte[32];
			in.get(seq); // ~32
			req.setSeq(seq);

			int baselen = 44;
			// A len under 44, or one longer than the bytes left, is refused before slicing, so the
			// slice never reaches past the limit.
			if (req.getLen() < baselen || req.getLen() - baselen > in.remaining()) {
				return NOT_OK;
			}
			// slice buffer
			IoBuffer data = in.getSlice(in.position(), req.getLen() - baselen);

			//set pos
			in.position(in.position() + req.getLen() - baselen);

			if (data == null) {
				return NOT_OK;
			}
			// Body fields read from the slice, not from in. A body shorter than its prefixes claim
			// therefore underflows the slice instead of eating into the next frame. Bytes left
			// unread in the slice are ignored, because in has already moved past them. A zero or
			// negative length leaves its field unset.
			int fromappcodelen = data.getInt();
			if (fromappcodelen > 0) {
				req.setFromAppCode(data.getString(fromappcodelen, cd));
			}
			int toappcodelen = data.getInt();
			if (toappcodelen > 0) {
				req.setToAppCode(data.getString(toappcodelen, cd));
			}
			int fromcodelen = data.getInt();
			if (fromcodelen > 0) {
				req.setFromCode(data.getString(fromcodelen, cd));
			}
			int tocodelen = data.getInt();
			if (tocodelen > 0) {
				req.setToCode(data.getString(tocodelen, cd));
			}
			req.setType(data.getInt());
			int datalen = data.getInt();
			if (datalen > 0) {
				req.setData(data.getString(datalen, cd));
			}
			int extralen = data.getInt();
			if (extralen > 0) {
				req.setExtra(data.getString(extralen, cd));
			}
			// createDate ends the required body; every field after it is optional.
			req.setCreateDate(data.getLong());
			// Later groups are optional and read only while bytes remain, so shorter bodies still
			// decode.
			if (data.remaining() > 0) {
				int soundlen = data.getInt();
				if (soundlen > 0) {
					req.setSound(data.getString(soundlen, cd));
				}
			}
			// The second group is read as a whole: holdTime plus three length-prefixed strings. A
			// body that ends partway through this group underflows.
			if (data.remaining() > 0) {
				req.setHoldTime(data.getLong()); // ~8

				int noticelen = data.getInt();
				if (noticelen > 0) {
					req.setTitle(data.getString(noticelen, cd));
				}
				// This middle string is read only to advance the slice and is then dropped; the
				// first string goes to title and the third to subTitle.
				int noticesublen = data.getInt();
				if (noticesublen > 0) {
					data.getString(noticesublen, cd);
				}
				int contentlen = data.getInt();
				if (contentlen > 0) {
					req.setSubTitle(data.getString(contentlen, cd));
				}
			}
			// A single trailing byte, if present, sets the offline-delivery flag.
			if (data.remaining() > 0) {
				req.setOfflinedeliver(data.get());
			}
			out.write(req);
		} catch (BufferUnderflowException e) {
			// Underflow propagates unchanged, and nothing is written to out.
			throw e;
		} catch (MalformedInputException e) {
			// A malformed string still passes on req with the fields set before the failure, then
			// the error is rethrown.
			out.write(req);
			throw e;
		}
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
