/*
 * Writes a ReadedReq in the layout ReadedReq_Decoder reads. The order is seg, ver, then len and
 * tag in the order ver selects, ret and the sequence bytes. A length-prefixed flow id follows, and
 * the timestamp goes last as a long.
 */
package cc.zuv.engine.push.protocol.codec;

import cc.zuv.engine.push.PushConfig;
import cc.zuv.engine.push.message.ReadedReq;
import cc.zuv.lang.StringUtils;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolEncoderOutput;
import org.apache.mina.filter.codec.demux.MessageEncoder;

@Deprecated
public class ReadedReq_Encoder implements MessageEncoder<ReadedReq>, PushConfig {

	public ReadedReq_Encoder() {
		super();
	}

	@Override
	public void encode(IoSession session, ReadedReq req, ProtocolEncoderOutput out) throws Exception {
		int capacity = req.capacity().getLen();
		// Auto-expand is off, so capacity() must include the flow id bytes and the 8-byte
		// timestamp.
		IoBuffer buffer = IoBuffer.allocate(capacity).setAutoExpand(false);

		buffer.put(req.getSeg());
		buffer.put(req.getVer());
		// This must mirror the decoder's branch: only version 2 writes len before tag.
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

		// 流水号
		String flowid = req.getFlowID();
		int flowidlen = StringUtils.getByteLength(flowid);
		buffer.putInt(flowidlen);
		if (flowidlen > 0) buffer.putString(flowid, ce);

		buffer.putLong(req.getTimestamp()); // 当前时间

		buffer.flip();
		out.write(buffer);
	}

}
