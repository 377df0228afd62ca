/*
 * Serialises a ReadReq into one MINA buffer in the order seg, ver, tag, len, ret and the sequence
 * bytes. Then come the user code, the app code and the message id, each as an int byte count
 * followed by the encoded bytes when that count is positive.
 */
package cc.zuv.engine.push.protocol.codec;

import cc.zuv.engine.push.PushConfig;
import cc.zuv.engine.push.message.ReadReq;
import cc.zuv.lang.StringUtils;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolEncoderOutput;
import org.apache.mina.filter.codec.demux.MessageEncoder;

public class ReadReq_Encoder implements MessageEncoder<ReadReq>, PushConfig {

	public ReadReq_Encoder() {
		super();
	}

	@Override
	public void encode(IoSession session, ReadReq req, ProtocolEncoderOutput out) throws Exception {
		int capacity = req.capacity().getLen();

		// Auto-expand is off, so capacity() must cover all three strings; a longer frame throws
		// rather than grows.
		IoBuffer buffer = IoBuffer.allocate(capacity).setAutoExpand(false);
		buffer.put(req.getSeg());
		buffer.put(req.getVer());
		buffer.putShort(req.getTag());
		buffer.putInt(req.getLen());
		buffer.putInt(req.getRet());
		buffer.put(req.getSeq());

		// 用户标识
		String ucode = req.getUsercode();
		int ucodelen = StringUtils.getByteLength(ucode);
		// The count must equal the bytes that putString writes with ce, because the reader takes
		// exactly that many.
		buffer.putInt(ucodelen);
		if (ucodelen > 0) buffer.putString(ucode, ce);
		
		// 应用标识
		String appcode = req.getAppcode();
		int appcodelen = StringUtils.getByteLength(appcode);
		buffer.putInt(appcodelen);
		if (appcodelen > 0) buffer.putString(appcode, ce);
		
		// 消息编号
		String msgid = req.getMsgid();
		int msgidlen = StringUtils.getByteLength(msgid);
		buffer.putInt(msgidlen);
		if (msgidlen > 0) buffer.putString(msgid, ce);
		
		buffer.flip();
		out.write(buffer);
	}

}
