/*
 * Recognizes and unpacks DeviceReq messages. decodable accepts segment 121 with tag 8721 once the
 * declared length has arrived. decode walks the header, ret and a 32-byte sequence, then a fixed
 * run of length-prefixed strings with an int device type after the second, ending with an int
 * platform version code and an 8-byte creation date. Each string length is checked against both
 * the buffer and the message end before it is read, so a bad prefix rejects the message instead of
 * reading into the next one.
 */
package cc.zuv.engine.push.protocol.codec;

import cc.zuv.engine.push.PushConfig;
import cc.zuv.engine.push.message.DeviceReq;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;
import org.apache.mina.filter.codec.demux.MessageDecoder;
import org.apache.mina.filter.codec.demux.MessageDecoderResult;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DeviceReq_Decoder implements MessageDecoder, PushConfig {

	private static final Logger logger = LoggerFactory
			.getLogger(DeviceReq_Decoder.class);

	@Override
	public MessageDecoderResult decodable(IoSession session, IoBuffer in) {

		// 8 bytes: segment, version, a 2-byte tag and a 4-byte length.
		int baselen = 8;

		if (in.remaining() < baselen) {
			return MessageDecoderResult.NEED_DATA;
		}

		// step1.分包
		byte seg = in.get();
		byte ver = in.get();
		int len;
		short tag;

		// Version 2 reads the length before the tag. Every other version up to 3, including 0 and
		// negative bytes, reads the tag first, and higher versions are refused.
		if (ver == 2) {
			len = in.getInt();
			tag = in.getShort();
		} else if (ver <= 3) {
			tag = in.getShort();
			len = in.getInt();
		} else {
			return MessageDecoderResult.NOT_OK;
		}

		if (seg == 121 && tag == 8721) {
			if (in.remaining() < len - baselen) {
				return MessageDecoderResult.NEED_DATA;
			} else {
				return MessageDecoderResult.OK;
			}
		}
		return MessageDecoderResult.NOT_OK;
	}

	@Override
	public MessageDecoderResult decode(IoSession session, IoBuffer in,
			ProtocolDecoderOutput out) throws Exception {

		// step2.解包
		int start = in.position();
		DeviceReq req = new DeviceReq();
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

		// device code
		long end = start + (long) req.getLen();
		int dcodelen = in.getInt();
		// With start 0, len 100 and position 48 after the first prefix, up to 52 bytes may be
		// read. A negative length passes, and the > 0 guard then reads nothing.
		if (!withinMessage(in, end, dcodelen)) {
			return MessageDecoderResult.NOT_OK;
		}
		if (dcodelen > 0) {
			req.setDeviceCode(in.getString(dcodelen, cd));
		}
		// emulate code
		int ecodelen = in.getInt();
		if (!withinMessage(in, end, ecodelen)) {
			return MessageDecoderResult.NOT_OK;
		}
		if (ecodelen > 0) {
			req.setEmulateCode(in.getString(ecodelen, cd));
		}
		// device type
		req.setDeviceType(in.getInt());
		// scriber code
		int scodelen = in.getInt();
		if (!withinMessage(in, end, scodelen)) {
			return MessageDecoderResult.NOT_OK;
		}
		if (scodelen > 0) {
			req.setScriberCode(in.getString(scodelen, cd));
		}
		// device name
		int dnamelen = in.getInt();
		if (!withinMessage(in, end, dnamelen)) {
			return MessageDecoderResult.NOT_OK;
		}
		if (dnamelen > 0) {
			req.setDeviceName(in.getString(dnamelen, cd));
		}
		// device info
		int dinfolen = in.getInt();
		if (!withinMessage(in, end, dinfolen)) {
			return MessageDecoderResult.NOT_OK;
		}
		if (dinfolen > 0) {
			req.setDeviceInfo(in.getString(dinfolen, cd));
		}
		// vendor info
		int vinfolen = in.getInt();
		if (!withinMessage(in, end, vinfolen)) {
			return MessageDecoderResult.NOT_OK;
		}
		if (vinfolen > 0) {
			req.setVendorInfo(in.getString(vinfolen, cd));
		}
		// system info
		int sinfolen = in.getInt();
		if (!withinMessage(in, end, sinfolen)) {
			return MessageDecoderResult.NOT_OK;
		}
		if (sinfolen > 0) {
			req.setSystemInfo(in.getString(sinfolen, cd));
		}
		// screen info
		int scinfolen = in.getInt();
		if (!withinMessage(in, end, scinfolen)) {
			return MessageDecoderResult.NOT_OK;
		}
		if (scinfolen > 0) {
			req.setScreenInfo(in.getString(scinfolen, cd));
		}

		// netcard mac
		int nmaclen = in.getInt();
		if (!withinMessage(in, end, nmaclen)) {
			return MessageDecoderResult.NOT_OK;
		}
		if (nmaclen > 0) {
			req.setNetcardMac(in.getString(nmaclen, cd));
		}
		// netcard ip
		int niplen = in.getInt();
		if (!withinMessage(in, end, niplen)) {
			return MessageDecoderResult.NOT_OK;
		}
		if (niplen > 0) {
			req.setNetcardIP(in.getString(niplen, cd));
		}
		// phone number
		int pnumlen = in.getInt();
		if (!withinMessage(in, end, pnumlen)) {
			return MessageDecoderResult.NOT_OK;
		}
		if (pnumlen > 0) {
			req.setPhoneNumber(in.getString(pnumlen, cd));
		}

		// plat ver code
		req.setPlatVerCode(in.getInt());
		// create date
		req.setCreateDate(in.getLong());

		out.write(req);
		return MessageDecoderResult.OK;
	}

	@Override
	public void finishDecode(IoSession session, ProtocolDecoderOutput out)
			throws Exception {

	}

	/**
	 * Both bounds matter: remaining guards the buffer, and end - position keeps a string inside
	 * this message's declared length.
	 */
	private static boolean withinMessage(IoBuffer in, long end, int size) {
		return size <= in.remaining() && size <= end - in.position();
	}

	/**
	 * Logs the remaining bytes as signed decimals and resets the position to 0.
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
