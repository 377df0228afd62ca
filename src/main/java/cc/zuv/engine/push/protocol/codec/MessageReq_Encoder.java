/*
 * Serializes a MessageReq into a buffer sized by its capacity(). It writes the header with a
 * version-dependent tag and len order, then ret and seq. Next come length-prefixed device, app and
 * user codes, a one-byte multi flag, type, data, extra and create date. Every string field is
 * written as a 4-byte byte length followed by its bytes. Auto-expand is off, so capacity() must
 * account for every byte.
 */
package cc.zuv.engine.push.protocol.codec;

import cc.zuv.IERRCode;
import cc.zuv.engine.push.PushConfig;
import cc.zuv.engine.push.message.MessageReq;
import cc.zuv.lang.StringUtils;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolEncoderOutput;
import org.apache.mina.filter.codec.demux.MessageEncoder;

public class MessageReq_Encoder implements MessageEncoder<MessageReq>, PushConfig, IERRCode {
	
	public MessageReq_Encoder() {
		
	}

	public void encode(IoSession session, MessageReq req, ProtocolEncoderOutput out) throws Exception {
		int capacity = req.capacity().getLen();
		IoBuffer buffer = IoBuffer.allocate(capacity).setAutoExpand(false);
		buffer.put(req.getSeg());// ~0

		buffer.put(req.getVer()); // ~1

		// Version 2 puts len ahead of tag; every other version writes tag first.
		if (req.getVer() == 2) {
			buffer.putInt(req.getLen()); // ~4
			buffer.putShort(req.getTag());// ~2
		} else {
			buffer.putShort(req.getTag());// ~2
			buffer.putInt(req.getLen()); // ~4
		}

		buffer.putInt(req.getRet());// ~4
		buffer.put(req.getSeq()); // ~32

		String dcode = req.getDeviceCode();
		// The prefix counts bytes, not chars. A zero length writes only the 4-byte prefix.
		int dcodelen = StringUtils.getByteLength(dcode);
		buffer.putInt(dcodelen);// ~4
		if (dcodelen > 0) {
			buffer.putString(dcode, ce);
		}

		String fromappcode = req.getFromAppCode();
		int fromappcodelen = StringUtils.getByteLength(fromappcode);
		buffer.putInt(fromappcodelen);// ~4
		if (fromappcodelen > 0) {
			buffer.putString(fromappcode, ce);
		}

		String toappcode = req.getToAppCode();
		int toappcodelen = StringUtils.getByteLength(toappcode);
		buffer.putInt(toappcodelen);// ~4
		if (toappcodelen > 0) {
			buffer.putString(toappcode, ce);
		}

		String fromcode = req.getFromCode();
		int fromcodelen = StringUtils.getByteLength(fromcode);
		buffer.putInt(fromcodelen);// ~4
		if (fromcodelen > 0) {
			buffer.putString(fromcode, ce);
		}
		String tocode = req.getToCode();
		int tocodelen = StringUtils.getByteLength(tocode);
		buffer.putInt(tocodelen);// ~4
		if (tocodelen > 0) {
			buffer.putString(tocode, ce);
		}
		// multi takes one byte: 1 for true, 0 for false.
		buffer.put(req.isMulti() ? (byte) 0x1 : 0x0);

		buffer.putInt(req.getType()); // 4
		String data = req.getData();
		int datalen = StringUtils.getByteLength(data);
		buffer.putInt(datalen);// ~4
		if (datalen > 0) {
			buffer.putString(data, ce);
		}
		String extra = req.getExtra();
		int extralen = StringUtils.getByteLength(extra);
		buffer.putInt(extralen);// ~4
		if (extralen > 0) {
			buffer.putString(extra, ce);
		}
		// createDate is the last field; flip then sets the limit here so out.write sends only
		// these bytes.
		buffer.putLong(req.getCreateDate()); // ~8
		buffer.flip();
		out.write(buffer);
	}
}
