/*
 * Recognizes and unpacks activation requests for a MINA demultiplexing decoder. decodable peeks at
 * the 8-byte header and accepts only segment 121 with tag 4097, once the whole declared length has
 * arrived. decode then reads the header again, followed by ret, a 32-byte sequence, and
 * length-prefixed strings around an int device type.
 */
package cc.zuv.engine.push.protocol.codec;

import cc.zuv.engine.push.PushConfig;
import cc.zuv.engine.push.message.ActiveReq;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;
import org.apache.mina.filter.codec.demux.MessageDecoder;
import org.apache.mina.filter.codec.demux.MessageDecoderResult;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ActiveReq_Decoder implements MessageDecoder, PushConfig {

    private static final Logger logger = LoggerFactory.getLogger(ActiveReq_Decoder.class);

    @Override
    public MessageDecoderResult decodable(IoSession session, IoBuffer in) {

        // Header size: the segment and version bytes, a 2-byte tag and a 4-byte length.
        int baselen = 8;

        if (in.remaining() < baselen) {
            return MessageDecoderResult.NEED_DATA;
        }

        // step1.分包
        byte seg = in.get();
        byte ver = in.get();
        int len;
        short tag;

        // Version 2 puts the length before the tag, while other versions up to 3, including 0 and
        // negative bytes, put the tag first.
        if (ver == 2) {
            len = in.getInt();
            tag = in.getShort();
        } else if (ver <= 3) {
            tag = in.getShort();
            len = in.getInt();
        } else {
            return MessageDecoderResult.NOT_OK;
        }

        if (seg == 121 && tag == 4097) {
            // len counts the whole message including the header, so only len - 8 more bytes are
            // needed; for example, len 60 needs 52.
            if (in.remaining() < len - baselen) {
                return MessageDecoderResult.NEED_DATA;
            } else {
                return MessageDecoderResult.OK;
            }
        }
        return MessageDecoderResult.NOT_OK;
    }

    @Override
    public MessageDecoderResult decode(IoSession session, IoBuffer in, ProtocolDecoderOutput out)
            throws Exception {

        // step2.解包
        int start = in.position();
        ActiveReq req = new ActiveReq();
        req.setSeg(in.get());
        req.setVer(in.get());
        if (req.getVer() == 2) {
            req.setLen(in.getInt());
            req.setTag(in.getShort());
        } else {
            req.setTag(in.getShort());
            req.setLen(in.getInt());
        }

        req.setRet(in.getInt());

        byte[] seq = new byte[32];
        in.get(seq);
        req.setSeq(seq);

        // 2.devicecode
        long end = start + (long) req.getLen();
        int codelen = in.getInt();
        if (!withinMessage(in, end, codelen)) {
            return MessageDecoderResult.NOT_OK;
        }
        if (codelen > 0) {
            req.setDeviceCode(in.getString(codelen, cd));
        }
        // 3.deviceType, usercode, appcode, as ActiveReq_Encoder writes them
        req.setDeviceType(in.getInt());
        int usercodelen = in.getInt();
        if (usercodelen > 0) {
            req.setUsercode(in.getString(usercodelen, cd));
        }
        int appcodelen = in.getInt();
        if (appcodelen > 0) {
            req.setAppcode(in.getString(appcodelen, cd));
        }

        out.write(req);
        return MessageDecoderResult.OK;
    }

    @Override
    public void finishDecode(IoSession session, ProtocolDecoderOutput out) throws Exception {

    }

    /**
     * True when size bytes fit both in the buffer and before end. With start 0, len 60 and
     * position 48 after the 4-byte prefix, any size up to 12 passes. A negative size also passes,
     * and the > 0 test then skips the read.
     */
    private static boolean withinMessage(IoBuffer in, long end, int size) {
        return size <= in.remaining() && size <= end - in.position();
    }

    public void dump(IoBuffer in) {
        StringBuffer sb = new StringBuffer();
        while (in.hasRemaining()) {
            sb.append(in.get()).append(",");
        }
        logger.info("Dump : " + sb.toString());

        in.position(0);
    }

}
