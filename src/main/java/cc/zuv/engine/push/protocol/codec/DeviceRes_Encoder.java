/*
 * Writes a DeviceRes into a buffer sized by res.capacity().getLen(): the header (seg, ver, then
 * len/tag for version 2 or tag/len otherwise), the int ret and the seq bytes. It then flips the
 * buffer and emits it in one write, in the layout DeviceRes_Decoder reads.
 */
package cc.zuv.engine.push.protocol.codec;

import cc.zuv.engine.push.PushConfig;
import cc.zuv.engine.push.message.DeviceRes;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolEncoderOutput;
import org.apache.mina.filter.codec.demux.MessageEncoder;

public class DeviceRes_Encoder implements MessageEncoder<DeviceRes>, PushConfig {

    @Override
    public void encode(final IoSession session, final DeviceRes res, final ProtocolEncoderOutput out) throws Exception {
        final int capacity = res.capacity().getLen();
        // With auto-expand off, the capacity must cover 8 + 4 bytes plus the seq length, or the
        // puts throw.
        final IoBuffer buffer = IoBuffer.allocate(capacity).setAutoExpand(false);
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
        buffer.put(res.getSeq());
        // Flip so the write covers only the bytes just put.
        buffer.flip();

        /* Encoding the element */
        out.write(buffer);
    }

}
