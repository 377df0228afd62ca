/*
 * Recognizes and unpacks activation responses. decodable accepts segment 121 with tag 4097 once
 * len bytes are buffered. decode reads a 44-byte fixed part (header, ret, 32-byte sequence) and
 * passes over anything the declared length adds beyond it.
 */
package cc.zuv.engine.push.protocol.codec;

import cc.zuv.engine.push.PushConfig;
import cc.zuv.engine.push.message.ActiveRes;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;
import org.apache.mina.filter.codec.demux.MessageDecoder;
import org.apache.mina.filter.codec.demux.MessageDecoderResult;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ActiveRes_Decoder implements MessageDecoder, PushConfig {

    private static final Logger logger = LoggerFactory.getLogger(ActiveRes_Decoder.class);

    /**
     * Reads the header as segment, version, then tag and length, or length and tag for version 2,
     * as ActiveRes_Encoder writes it.
     */
    @Override
    public MessageDecoderResult decodable(IoSession session, IoBuffer in) {

        int baselen = 8;

        if (in.remaining() < baselen) {
            return MessageDecoderResult.NEED_DATA;
        }

        // step1.分包
        byte seg = in.get();
        byte ver = in.get();
        short tag;
        int len;
        if (ver == 2) {
            len = in.getInt();
            tag = in.getShort();
        } else {
            tag = in.getShort();
            len = in.getInt();
        }
        if (seg == 121 && tag == 4097) {
            // len includes the 8 header bytes already read, so len 44 needs 36 more.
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
        ActiveRes res = new ActiveRes();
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

        // Fixed part: 8 header bytes, 4 for ret and 32 for the sequence.
        int baselen = 44;
        if (res.getLen() > baselen) {
            // For example, len 50 leaves 6 trailing bytes to skip. If fewer than that remain, the
            // message is rejected rather than moving the position past the limit.
            int skip = res.getLen() - baselen;
            if (skip > in.remaining()) {
                return MessageDecoderResult.NOT_OK;
            }
            in.position(in.position() + skip); // skip any trailing data
        }
        res.setSeq(seq);

        out.write(res);
        return MessageDecoderResult.OK;
    }

    @Override
    public void finishDecode(IoSession session, ProtocolDecoderOutput out) throws Exception {

    }

    /**
     * Logs every remaining byte as a signed decimal, comma separated, then sets the position to 0,
     * not back to where it began.
     */
    public void dump(IoBuffer in) {
        StringBuffer sb = new StringBuffer();
        while (in.hasRemaining()) {
            sb.append(in.get()).append(",");
        }
        logger.info("Dump : " + sb.toString());
        in.position(0);
    }

}
