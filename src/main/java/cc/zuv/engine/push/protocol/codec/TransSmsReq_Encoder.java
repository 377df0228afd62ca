/*
 * Writes a TransSmsReq in the layout TransSmsReq_Decoder reads. The order is seg, ver, len and tag
 * in the order ver selects, ret and the sequence bytes. The mobile number and the content follow,
 * each as an int byte count plus encoded bytes, and the timestamp goes last as a long.
 */
package cc.zuv.engine.push.protocol.codec;

import cc.zuv.engine.push.PushConfig;
import cc.zuv.engine.push.message.TransSmsReq;
import cc.zuv.lang.StringUtils;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolEncoderOutput;
import org.apache.mina.filter.codec.demux.MessageEncoder;

public class TransSmsReq_Encoder implements MessageEncoder<TransSmsReq>, PushConfig {

	public TransSmsReq_Encoder() {
		super();
	}

	@Override
	public void encode(IoSession session, TransSmsReq req, ProtocolEncoderOutput out) throws Exception {
		int capacity = req.capacity().getLen();
		// Auto-expand is off, so capacity() must account for both strings and the timestamp.
		IoBuffer buffer = IoBuffer.allocate(capacity).setAutoExpand(false);

		buffer.put(req.getSeg());
		buffer.put(req.getVer());
		if (req.getVer() == 2) {
			buffer.putInt(req.getLen());
			buffer.putShort(req.getTag());
		} else {
			buffer.putShort(req.getTag());
			buffer.putInt(req.getLen());
		}
		buffer.putInt(req.getRet());

		// 消息序列号
		buffer.put(req.getSeq());

		// 手机号
		String mobile = req.getMobile();
		// A zero count writes no bytes, and the decoder then leaves the field unset.
		int mobilelen = StringUtils.getByteLength(mobile);
		buffer.putInt(mobilelen);
		if (mobilelen > 0) buffer.putString(mobile, ce);

		// 短信内容
		String content = req.getContent();
		int contentlen = StringUtils.getByteLength(content);
		buffer.putInt(contentlen);
		if (contentlen > 0) buffer.putString(content, ce);

		buffer.putLong(req.getTimestamp()); // 当前时间

		buffer.flip();
		out.write(buffer);
	}

}
