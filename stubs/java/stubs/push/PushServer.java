/*
 * Stand-in for the push server (it can't be had): a MINA server on loopback speaking the push
 * protocol through the project's own server-side codecs (PushCodecFactory(false)). It answers the
 * activation, device, location and read frames, keeps each activated user's connection (a second
 * device that activates for the same user kicks the first one off), and pushes a message to a
 * user's device when asked. The pushed MessageReq goes out in the layout the
 * client's MessageReq_Decoder reads, written by the encoder below.
 */
package stubs.push;

import cc.zuv.engine.push.message.ActiveReq;
import cc.zuv.engine.push.message.ActiveRes;
import cc.zuv.engine.push.message.DeviceReq;
import cc.zuv.engine.push.message.DeviceRes;
import cc.zuv.engine.push.message.KickoffReq;
import cc.zuv.engine.push.message.LocateReq;
import cc.zuv.engine.push.message.LocateRes;
import cc.zuv.engine.push.message.LocateWithBTS_Req;
import cc.zuv.engine.push.message.LocateWithBTS_Res;
import cc.zuv.engine.push.message.MessageReq;
import cc.zuv.engine.push.message.MessageRes;
import cc.zuv.engine.push.message.ReadedReq;
import cc.zuv.engine.push.message.ReadedRes;
import cc.zuv.engine.push.protocol.factory.PushCodecFactory;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.codec.ProtocolEncoderOutput;
import org.apache.mina.filter.codec.demux.MessageEncoder;
import org.apache.mina.transport.socket.nio.NioSocketAcceptor;

public class PushServer {
    private final NioSocketAcceptor acceptor = new NioSocketAcceptor();
    /** userCode to its device's connection. */
    private final Map<String, IoSession> users = new ConcurrentHashMap<>();
    private final List<String> acks = new CopyOnWriteArrayList<>();

    public PushServer(int port) throws IOException {
        PushCodecFactory codecs = new PushCodecFactory(false);
        codecs.addMessageEncoder(MessageReq.class, new PushedMessageEncoder());
        acceptor.getFilterChain().addLast("protocol", new ProtocolCodecFilter(codecs));
        acceptor.setHandler(new Handler());
        acceptor.setReuseAddress(true);
        acceptor.bind(new InetSocketAddress("127.0.0.1", port));
        System.out.println("[push] server on 127.0.0.1:" + port);
    }

    public void stop() {
        acceptor.unbind();
        acceptor.dispose(true);
    }

    /** Whether the user's device is connected and activated. */
    public boolean holds(String userCode) {
        IoSession s = users.get(userCode);
        return s != null && s.isConnected();
    }

    /** The sequence numbers the devices acknowledged. */
    public List<String> getAcks() {
        return acks;
    }

    /** Pushes a message of the given app type to the user's device; false when it is not connected. */
    public boolean push(String userCode, String appCode, int type, String data, String title, String content) {
        IoSession s = users.get(userCode);
        if (s == null || !s.isConnected()) return false;
        MessageReq m = new MessageReq();
        m.setFromAppCode("rop");
        m.setToAppCode(appCode);
        m.setFromCode("10000");
        m.setToCode(userCode);
        m.setType(type);
        m.setData(data);
        m.setCreateDate(System.currentTimeMillis());
        m.setTitle(title);
        m.setSubTitle(content);
        s.write(m);
        System.out.println("[push] to " + userCode + ": type 0x" + Integer.toHexString(type) + " " + data);
        return true;
    }

    private class Handler extends IoHandlerAdapter {
        @Override
        public void messageReceived(IoSession session, Object message) {
            if (message instanceof ActiveReq) {
                ActiveReq a = (ActiveReq) message;
                IoSession before = users.put(a.getUsercode(), session);
                if (before != null && before != session && before.isConnected()) {
                    KickoffReq kick = new KickoffReq();
                    kick.usercode = a.getUsercode();
                    kick.appcode = a.getAppcode();
                    kick.deviceCode = a.getDeviceCode();
                    kick.setInfo("该账号已在其他设备登录");
                    before.write(kick);
                    System.out.println("[push] kicked off " + a.getUsercode() + "'s previous device");
                }
                session.setAttribute("user", a.getUsercode());
                System.out.println("[push] activated " + a.getDeviceCode() + " for " + a.getUsercode());
                session.write(new ActiveRes(a.getSeq(), a.getVer()));
            } else if (message instanceof DeviceReq) {
                session.write(new DeviceRes(((DeviceReq) message).getSeq(), ((DeviceReq) message).getVer()));
            } else if (message instanceof LocateReq) {
                session.write(new LocateRes(((LocateReq) message).getSeq(), ((LocateReq) message).getVer()));
            } else if (message instanceof LocateWithBTS_Req) {
                session.write(new LocateWithBTS_Res(((LocateWithBTS_Req) message).getSeq(), ((LocateWithBTS_Req) message).getVer()));
            } else if (message instanceof ReadedReq) {
                session.write(new ReadedRes(((ReadedReq) message).getSeq(), ((ReadedReq) message).getVer()));
            } else if (message instanceof MessageRes) {
                acks.add(((MessageRes) message).getSeqStr());
            }
        }

        @Override
        public void sessionClosed(IoSession session) {
            Object user = session.getAttribute("user");
            if (user != null && users.get(user) == session) {
                users.remove(user);
                System.out.println("[push] " + user + " disconnected");
            }
        }
    }

    /** A pushed message: header, then the fields in the order the client's decoder reads them. */
    private static class PushedMessageEncoder implements MessageEncoder<MessageReq> {
        @Override
        public void encode(IoSession session, MessageReq m, ProtocolEncoderOutput out) {
            IoBuffer body = IoBuffer.allocate(256).setAutoExpand(true);
            for (String s : new String[]{m.getFromAppCode(), m.getToAppCode(), m.getFromCode(), m.getToCode()}) putString(body, s);
            body.putInt(m.getType());
            putString(body, m.getData());
            putString(body, m.getExtra());
            body.putLong(m.getCreateDate());
            putString(body, m.getSound());
            body.putLong(m.getHoldTime());
            putString(body, m.getTitle());
            putString(body, null);
            putString(body, m.getSubTitle());
            body.put(m.getOfflinedeliver());
            body.flip();
            IoBuffer frame = IoBuffer.allocate(44 + body.remaining());
            frame.put(m.getSeg()).put(m.getVer()).putShort(m.getTag()).putInt(44 + body.remaining()).putInt(m.getRet());
            frame.put(m.getSeq()).put(body).flip();
            out.write(frame);
        }

        private static void putString(IoBuffer b, String s) {
            byte[] bytes = s == null ? new byte[0] : s.getBytes(StandardCharsets.UTF_8);
            b.putInt(bytes.length);
            b.put(bytes);
        }
    }

    /** Runs the push server alone: java stubs.push.PushServer [port]. */
    public static void main(String[] args) throws IOException {
        new PushServer(args.length > 0 ? Integer.parseInt(args[0]) : 19090);
    }
}
