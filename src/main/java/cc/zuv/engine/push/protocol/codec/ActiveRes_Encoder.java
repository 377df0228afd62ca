/*
 * Writes an ActiveRes as its 44-byte fixed part only: the header (tag and length swapped for
 * version 2), ret and the sequence. The buffer is non-expanding and sized by capacity().
 */
package cc.zuv.engine.push.protocol.codec;

import cc.zuv.engine.push.PushConfig;
import cc.zuv.engine.push.message.ActiveRes;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolEncoderOutput;
import org.apache.mina.filter.codec.demux.MessageEncoder;

public class ActiveRes_Encoder implements MessageEncoder<ActiveRes>, PushConfig {

    @Override
    public void encode(IoSession session, ActiveRes res, ProtocolEncoderOutput out)
            throws Exception {
        int capacity = res.capacity().getLen();
        IoBuffer buffer = IoBuffer.allocate(capacity).setAutoExpand(false);
        buffer.put(res.getSeg());
        buffer.put(res.getVer());
        if (res.getVer() == 2) {
            buffer.putInt(res.getLen());
            buffer.putShort(res.getTag());
        } else {
            buffer.putShort(res.getTag());
            buffer.putInt(res.getLen());
        }

        buffer.putInt(res.getRet());
        // The sequence is written as is. Decoders read exactly 32 bytes, so a sequence of another
        // length shifts what follows.
        buffer.put(res.getSeq());

        buffer.flip();
        out.write(buffer);
    }

}
