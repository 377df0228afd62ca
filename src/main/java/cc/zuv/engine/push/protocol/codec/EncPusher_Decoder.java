/*
 * Recognises and parses pusher responses for MINA's demultiplexing decoder. decodable inspects the
 * 8-byte header, accepting seg 0x79 with tag 0x2200 and asking for more data until len bytes are
 * buffered. decode re-reads that header, the int ret and a 32-byte seq into an EncPusher and emits
 * it. dump only logs buffer contents.
 */
package cc.zuv.engine.push.protocol.codec;

import cc.zuv.engine.push.PushConfig;
import cc.zuv.engine.push.protocol.EncPusher;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;
import org.apache.mina.filter.codec.demux.MessageDecoder;
import org.apache.mina.filter.codec.demux.MessageDecoderResult;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EncPusher_Decoder implements MessageDecoder, PushConfig {
    private static final Logger logger = LoggerFactory.getLogger(EncPusher_Decoder.class);

    @Override
    public MessageDecoderResult decodable(IoSession session, IoBuffer in) {
        // The header is seg(1) + ver(1) + tag(2) + len(4) = 8 bytes, and len includes it; for
        // example, len 44 requires 36 bytes past the header.
        int baselen = 8;
        MessageDecoderResult result;
        if (in.remaining() < baselen) {
            result = MessageDecoderResult.NEED_DATA;
        } else {
            byte seg = in.get();
            byte ver = in.get();
            int len;
            short tag;
            // Version 2 reads len then tag, and versions up to 3 read tag then len; any ver above
            // 3 is NOT_OK at once.
            if (ver == 2) {
                len = in.getInt();
                tag = in.getShort();
            } else if (ver <= 3) {
                tag = in.getShort();
                len = in.getInt();
            } else {
                return MessageDecoderResult.NOT_OK;
            }

            // Both seg and tag must match, otherwise another decoder in the demux set gets the
            // message.
            if (!(seg == 0x79 && (tag == 0x2200))) {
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
    public MessageDecoderResult decode(IoSession session, IoBuffer in, ProtocolDecoderOutput out) throws Exception {

        // Reading begins again at seg, so the buffer must be back at the message start. Exactly 44
        // bytes are consumed (header, ret, seq), and nothing after the seq is read.
        final EncPusher res = new EncPusher();
        res.setSeg(in.get());
        res.setVer(in.get());
        if (res.getVer() == 2) {
            res.setLen(in.getInt());
            res.setTag(in.getShort());
        } else {
            res.setTag(in.getShort());
            res.setLen(in.getInt());
        }
        res.setRet(in.getInt());
        byte[] seq = new byte[32];
        in.get(seq);
        res.setSeq(seq);

        out.write(res);
        return MessageDecoderResult.OK;
    }

    /**
     * Appends each remaining byte as a signed decimal with a trailing comma, logs the line, then
     * sets the position to 0.
     */
    public void dump(IoBuffer in) {
        StringBuffer sb = new StringBuffer();
        while (in.hasRemaining()) {
            sb.append(in.get()).append(",");
        }
        logger.info("Dump : " + sb.toString());
        in.position(0);
    }

    /**
     * Nothing is buffered across calls, so there is nothing to finish.
     */
    @Override
    public void finishDecode(IoSession session, ProtocolDecoderOutput out) throws Exception {
    }

}
