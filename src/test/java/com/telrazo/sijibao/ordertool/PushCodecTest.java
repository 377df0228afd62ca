/*
 * Checks the push message codec in both directions for protocol versions 1 to 3. Each message is
 * encoded with one PushCodecFactory side, its frame is written twice into one buffer, and the
 * other side decodes it. The first list goes from the factory built with true to the one built
 * with false; the second list goes the other way. Decoding must give two messages, and the first
 * must have the same class, tag and length as the original, which shows frame boundaries are
 * found.
 */
package com.telrazo.sijibao.ordertool;

import static org.junit.Assert.assertEquals;

import cc.zuv.engine.push.message.*;
import cc.zuv.engine.push.protocol.EncPusher;
import cc.zuv.engine.push.protocol.factory.PushCodecFactory;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.filter.codec.ProtocolCodecSession;
import org.junit.Test;

public class PushCodecTest {

    /** Each side's messages, in every protocol version, come out of the other side's decoders whole. */
    @Test
    public void everyVersionDecodesAsItsEncoderWritesIt() throws Exception {
        for (byte ver = 1; ver <= 3; ver++) {
            for (EncPusher m : new EncPusher[]{new ActiveReq("D1", "13800138000", "ordertool", 4),
                    new DeviceReq("D1", "E1", 4), new LocateReq(), new ReadedReq("F1"),
                    new MessageRes(new byte[32], ver, "13800138000", "ordertool"), new KickoffRes(new byte[32], ver),
                    new BoardcastRes(new byte[32], ver), new TransSmsRes(new byte[32], ver),
                    // LocateWithBTS_Req_Decoder takes version 3 alone.
                    ver == 3 ? new LocateWithBTS_Req() : new LocateReq()}) {
                // A fresh pair of factories for each message, so no decoder state carries over
                // from the previous one.
                roundTrip(new PushCodecFactory(true), new PushCodecFactory(false), m, ver);
            }
            for (EncPusher m : new EncPusher[]{new ActiveRes(new byte[32], ver), new DeviceRes(new byte[32], ver),
                    new LocateRes(new byte[32], ver), new LocateWithBTS_Res(new byte[32], ver), new ReadedRes(new byte[32], ver),
                    new KickoffReq(1, "kicked"), new BoardcastReq("all"), new TransSmsReq()}) {
                roundTrip(new PushCodecFactory(false), new PushCodecFactory(true), m, ver);
            }
        }
    }

    private static void roundTrip(PushCodecFactory from, PushCodecFactory to, EncPusher m, byte ver) throws Exception {
        // The version is set on the message before encoding, so the frame carries it to the
        // decoder.
        m.setVer(ver);
        ProtocolCodecSession session = new ProtocolCodecSession();
        from.getEncoder(session).encode(session, m, session.getEncoderOutput());
        // The encoder leaves one IoBuffer on the session's output queue. The frame is read back
        // from there.
        IoBuffer frame = (IoBuffer) session.getEncoderOutputQueue().poll();
        // The frame twice: the first must leave the second where it starts.
        IoBuffer two = IoBuffer.allocate(frame.remaining() * 2).put(frame.duplicate()).put(frame).flip();
        // If decoding the first frame used the wrong number of bytes, the second frame would be
        // misread and the count would not come to two.
        to.getDecoder(session).decode(session, two, session.getDecoderOutput());
        String what = m.getClass().getSimpleName() + " v" + ver;
        assertEquals(what, 2, session.getDecoderOutputQueue().size());
        // Only the first decoded message is compared with the original.
        EncPusher decoded = (EncPusher) session.getDecoderOutputQueue().poll();
        assertEquals(what, m.getClass(), decoded.getClass());
        assertEquals(what, m.getTag(), decoded.getTag());
        assertEquals(what, m.getLen(), decoded.getLen());
    }
}
