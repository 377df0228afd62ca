/*
 * Serialises a MessageRes into one MINA buffer. The order is seg, ver, tag, len, ret and the
 * sequence bytes, then the user code and the app code. Each string is an int byte count, followed
 * by the encoded bytes only when that count is positive.
 */
package cc.zuv.engine.push.protocol.codec;

import cc.zuv.engine.push.PushConfig;
import cc.zuv.engine.push.message.MessageRes;
import cc.zuv.lang.StringUtils;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolEncoderOutput;
import org.apache.mina.filter.codec.demux.MessageEncoder;

public class MessageRes_Encoder implements MessageEncoder<MessageRes>, PushConfig {

	public MessageRes_Encoder() {
		super();
	}

	@Override
	public void encode(IoSession session, MessageRes res, ProtocolEncoderOutput out) throws Exception {
		int capacity = res.capacity().getLen();

		// The size comes from the message's capacity() length and auto-expand is off, so writing
		// past that length throws instead of growing the buffer.
		IoBuffer buffer = IoBuffer.allocate(capacity).setAutoExpand(false);
		buffer.put(res.getSeg());
		buffer.put(res.getVer());
		buffer.putShort(res.getTag());
		buffer.putInt(res.getLen());
		buffer.putInt(res.getRet()); //result
		buffer.put(res.getSeq());

		// 用户标识
		String userCode = res.userCode;
		int userCodelen = StringUtils.getByteLength(userCode);
		buffer.putInt(userCodelen);
		if (userCodelen > 0) buffer.putString(userCode, ce);

		// 应用标识
		String appcode = res.appcode;
		int appcodelen = StringUtils.getByteLength(appcode);
		buffer.putInt(appcodelen);
		if (appcodelen > 0) buffer.putString(appcode, ce);

		// flip makes the written bytes readable from the start before the buffer is handed on.
		buffer.flip();
		out.write(buffer);
	}

}
