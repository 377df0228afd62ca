/*
 * Parses LocateWithBTS_Req frames for MINA's demultiplexing decoder. decodable claims only
 * version-3 frames with seg 121 and tag 4102 whose full len has arrived. decode then rereads the
 * frame from seg and fills in the location fields, seven cell-tower integers, and the
 * length-prefixed user and app codes. Because only version 3 passes, decode always reads tag
 * before len, in the same order LocateWithBTS_Req_Encoder writes.
 */
package cc.zuv.engine.push.protocol.codec;

import cc.zuv.engine.push.PushConfig;
import cc.zuv.engine.push.message.LocateWithBTS_Req;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;
import org.apache.mina.filter.codec.demux.MessageDecoder;
import org.apache.mina.filter.codec.demux.MessageDecoderResult;

public class LocateWithBTS_Req_Decoder implements MessageDecoder, PushConfig {

	public LocateWithBTS_Req_Decoder() {
	}

	public MessageDecoderResult decodable(IoSession session, IoBuffer in) {
		final int baselen = 8;
		MessageDecoderResult result = OK;
		if (in.remaining() < baselen) {
			result = NEED_DATA;
		} else {
			final byte seg = in.get(); // ~0
			final byte ver = in.get(); // ~1
			// Any version other than 3 is refused before tag and len are read, so these frames
			// never use the version-2 field order.
			if (ver != 3) {
				return NOT_OK;
			}
			final short tag = in.getShort();// ~2
			final int len = in.getInt(); // ~4
			if (seg == 121 && tag == 4102) {
				// len includes the 8 header bytes already read. For example, len 120 needs 112
				// more bytes.
				result = in.remaining() < len - baselen ? NEED_DATA : OK;
			} else {
				result = NOT_OK;
			}
		}
		return result;
	}

	/**
	 * Field order must match LocateWithBTS_Req_Encoder, through the trailing sendTime.
	 */
	public MessageDecoderResult decode(IoSession session, IoBuffer in, ProtocolDecoderOutput out) throws Exception {

		LocateWithBTS_Req req = new LocateWithBTS_Req();
		req.setSeg(in.get()); // ~0

		req.setVer(in.get()); // ~1
		req.setTag(in.getShort());// ~2
		req.setLen(in.getInt()); // ~4
		req.setRet(in.getInt()); // ~4
		byte seq[] = new byte[32];
		in.get(seq); // ~32
		req.setSeq(seq);
		// A zero or negative length leaves deviceCode unset and reads no string bytes. The user
		// and app codes below follow the same rule.
		int dcodelen = in.getInt();
		if (dcodelen > 0) {
			req.setDeviceCode(in.getString(dcodelen, cd));
		}
		req.setDeviceType(in.getInt());
		req.setTimestamp(in.getLong());
		req.setLongitude(in.getDouble()); // ~8
		req.setLatitude(in.getDouble());// ~8
		req.setAltitude(in.getDouble());// ~8
		req.setGeoType(in.get()); // ~1
		req.setValume(in.getInt()); // ~4
		// mcc through nid are seven 4-byte integers in fixed order. Reordering them here or in the
		// encoder shifts every later field, including the string lengths.
		req.setMcc(in.getInt());
		req.setMnc(in.getInt());
		req.setLac(in.getInt());
		req.setCellid(in.getInt());
		req.setBid(in.getInt());
		req.setSid(in.getInt());
		req.setNid(in.getInt());
		// usercode, appcode, userType and sendTime, as LocateWithBTS_Req_Encoder writes them
		int ucodelen = in.getInt();
		if (ucodelen > 0) {
			req.setUsercode(in.getString(ucodelen, cd));
		}
		int appcodelen = in.getInt();
		if (appcodelen > 0) {
			req.setAppcode(in.getString(appcodelen, cd));
		}
		req.setUserType(in.getInt());
		// The encoder's send time is read only to move past it and is not stored on req.
		in.getLong();
		out.write(req);
		return OK;
	}

	public void finishDecode(IoSession session, ProtocolDecoderOutput out) throws Exception {

	}
}
