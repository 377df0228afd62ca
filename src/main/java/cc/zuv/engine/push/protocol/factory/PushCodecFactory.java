package cc.zuv.engine.push.protocol.factory;

import cc.zuv.engine.push.message.ActiveReq;
import cc.zuv.engine.push.message.ActiveRes;
import cc.zuv.engine.push.message.BoardcastReq;
import cc.zuv.engine.push.message.BoardcastRes;
import cc.zuv.engine.push.message.DeviceReq;
import cc.zuv.engine.push.message.DeviceRes;
import cc.zuv.engine.push.message.KickoffReq;
import cc.zuv.engine.push.message.KickoffRes;
import cc.zuv.engine.push.message.LocateReq;
import cc.zuv.engine.push.message.LocateRes;
import cc.zuv.engine.push.message.LocateWithBTS_Req;
import cc.zuv.engine.push.message.LocateWithBTS_Res;
import cc.zuv.engine.push.message.MessageReq;
import cc.zuv.engine.push.message.MessageRes;
import cc.zuv.engine.push.message.ReadReq;
import cc.zuv.engine.push.message.ReadedReq;
import cc.zuv.engine.push.message.ReadedRes;
import cc.zuv.engine.push.message.TransSmsReq;
import cc.zuv.engine.push.message.TransSmsRes;
import cc.zuv.engine.push.protocol.codec.*;

import org.apache.mina.filter.codec.demux.DemuxingProtocolCodecFactory;

/**
 * The push protocol's codecs for one side of the connection. Request and response of a pair
 * share a tag, so each side decodes only what the other side sends: the client decodes the
 * server's replies and pushes and encodes its requests and replies; the server the reverse, but
 * for the pushed MessageReq, whose server-to-client layout MessageReq_Encoder does not write.
 */
public class PushCodecFactory extends DemuxingProtocolCodecFactory {

	public PushCodecFactory(boolean client) {
		if (client) {
			addMessageDecoder(ActiveRes_Decoder.class);
			addMessageDecoder(DeviceRes_Decoder.class);
			addMessageDecoder(LocateRes_Decoder.class);
			addMessageDecoder(LocateWithBTS_Res_Decoder.class);
			addMessageDecoder(ReadedRes_Decoder.class);
			addMessageDecoder(ReadRes_Decoder.class);
			addMessageDecoder(MessageReq_Decoder.class);
			addMessageDecoder(KickoffReq_Decoder.class);
			addMessageDecoder(BoardcastReq_Decoder.class);
			addMessageDecoder(TransSmsReq_Decoder.class);

			addMessageEncoder(ActiveReq.class, ActiveReq_Encoder.class);
			addMessageEncoder(DeviceReq.class, DeviceReq_Encoder.class);
			addMessageEncoder(LocateReq.class, LocateReq_Encoder.class);
			addMessageEncoder(LocateWithBTS_Req.class, LocateWithBTS_Req_Encoder.class);
			addMessageEncoder(ReadedReq.class, ReadedReq_Encoder.class);
			addMessageEncoder(ReadReq.class, ReadReq_Encoder.class);
			addMessageEncoder(MessageReq.class, MessageReq_Encoder.class);
			addMessageEncoder(MessageRes.class, MessageRes_Encoder.class);
			addMessageEncoder(KickoffRes.class, KickoffRes_Encoder.class);
			addMessageEncoder(BoardcastRes.class, BoardcastRes_Encoder.class);
			addMessageEncoder(TransSmsRes.class, TransSmsRes_Encoder.class);
		} else {
			addMessageDecoder(ActiveReq_Decoder.class);
			addMessageDecoder(DeviceReq_Decoder.class);
			addMessageDecoder(LocateReq_Decoder.class);
			addMessageDecoder(LocateWithBTS_Req_Decoder.class);
			addMessageDecoder(ReadedReq_Decoder.class);
			addMessageDecoder(MessageRes_Decoder.class);
			addMessageDecoder(KickoffRes_Decoder.class);
			addMessageDecoder(BoardcastRes_Decoder.class);
			addMessageDecoder(TransSmsRes_Decoder.class);

			addMessageEncoder(ActiveRes.class, ActiveRes_Encoder.class);
			addMessageEncoder(DeviceRes.class, DeviceRes_Encoder.class);
			addMessageEncoder(LocateRes.class, LocateRes_Encoder.class);
			addMessageEncoder(LocateWithBTS_Res.class, LocateWithBTS_Res_Encoder.class);
			addMessageEncoder(ReadedRes.class, ReadedRes_Encoder.class);
			addMessageEncoder(KickoffReq.class, KickoffReq_Encoder.class);
			addMessageEncoder(BoardcastReq.class, BoardcastReq_Encoder.class);
			addMessageEncoder(TransSmsReq.class, TransSmsReq_Encoder.class);
		}
	}
}
