/*
 * Serializes an ActiveReq into a fixed-size MINA buffer. It writes the header, ret and sequence,
 * then the device code, device type, user code and app code, each string as a 4-byte byte-length
 * prefix followed by its bytes.
 */
package cc.zuv.engine.push.protocol.codec;

import cc.zuv.engine.push.PushConfig;
import cc.zuv.engine.push.message.ActiveReq;
import cc.zuv.lang.StringUtils;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolEncoderOutput;
import org.apache.mina.filter.codec.demux.MessageEncoder;

public class ActiveReq_Encoder implements MessageEncoder<ActiveReq>, PushConfig {

    @Override
    public void encode(IoSession session, ActiveReq req, ProtocolEncoderOutput out)
            throws Exception {
        int capacity = req.capacity().getLen();
        // Capacity comes from the entity's own length. With auto-expand off, any put beyond it
        // throws instead of growing the buffer.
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
        buffer.put(req.getSeq());

        // 2.devicecode
        String code = req.getDeviceCode();
        // The prefix must equal the number of bytes ce emits, because the decoder reads exactly
        // that many; a zero length writes no string.
        int codelen = StringUtils.getByteLength(code);
        buffer.putInt(codelen);
        if (codelen > 0) {
            buffer.putString(code, ce);
        }
        buffer.putInt(req.getDeviceType());

        // 3. usercode
        String ucode = req.getUsercode();
        int ucodelen = StringUtils.getByteLength(ucode);
        buffer.putInt(ucodelen);
        if (ucodelen > 0) {
            buffer.putString(ucode, ce);
        }

        // 4. appcode
        String appcode = req.getAppcode();
        int appcodelen = StringUtils.getByteLength(appcode);
        buffer.putInt(appcodelen);
        if (appcodelen > 0) {
            buffer.putString(appcode, ce);
        }
        // Flip sets the limit to the bytes written and the position to 0, so the output reads from
        // the start.
        buffer.flip();
        out.write(buffer);
    }

}
