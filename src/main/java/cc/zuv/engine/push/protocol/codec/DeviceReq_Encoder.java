/*
 * Serialises a DeviceReq into one fixed-size MINA buffer. The buffer holds the 8-byte header (seg,
 * ver, then tag and len in an order that depends on the version), the int ret and the seq bytes. A
 * run of device fields follows, in which each string is an int byte count followed by that many
 * bytes written with the PushConfig charset encoder ce. The buffer is sized from
 * req.capacity().getLen(), flipped and handed to the encoder output as a single write.
 */
package cc.zuv.engine.push.protocol.codec;

import cc.zuv.engine.push.PushConfig;
import cc.zuv.engine.push.message.DeviceReq;
import cc.zuv.lang.StringUtils;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolEncoderOutput;
import org.apache.mina.filter.codec.demux.MessageEncoder;

public class DeviceReq_Encoder implements MessageEncoder<DeviceReq>, PushConfig {

	@Override
	public void encode(final IoSession session, final DeviceReq req, final ProtocolEncoderOutput out)
			throws Exception {

		final int capacity = req.capacity().getLen();
		// Auto-expand is off, so the capacity must cover every byte written below; if the fields
		// need more, the puts throw instead of growing the buffer.
		final IoBuffer buffer = IoBuffer.allocate(capacity).setAutoExpand(false);
		buffer.put(req.getSeg());
		buffer.put(req.getVer());
		// Version 2 puts len before tag and every other version puts tag first; the decoders
		// branch on ver the same way, so both sides must agree on this order.
		if (req.getVer() == 2) {
			buffer.putInt(req.getLen());
			buffer.putShort(req.getTag());
		} else {
			buffer.putShort(req.getTag());
			buffer.putInt(req.getLen());
		}
		buffer.putInt(req.getRet());
		buffer.put(req.getSeq());

		// Every one of the eleven strings follows this rule: an int byte count, then the bytes
		// only when the count is above zero. A count of 5 takes 4 + 5 = 9 bytes, while an empty
		// value takes only the 4-byte prefix. A reader takes exactly that many bytes, so the count
		// must match what putString emits with ce.
		String dcode = req.getDeviceCode();
		int dcodelen = StringUtils.getByteLength(dcode);
		buffer.putInt(dcodelen);
		if (dcodelen > 0)
			buffer.putString(dcode, ce);

		String ecode = req.getEmulateCode();
		int ecodelen = StringUtils.getByteLength(ecode);
		buffer.putInt(ecodelen);
		if (ecodelen > 0)
			buffer.putString(ecode, ce);

		// deviceType sits between the second and third strings; moving it would shift every later
		// field for the reader.
		buffer.putInt(req.getDeviceType());

		String scode = req.getScriberCode();
		int scodelen = StringUtils.getByteLength(scode);
		buffer.putInt(scodelen);
		if (scodelen > 0)
			buffer.putString(scode, ce);

		String dname = req.getDeviceName();
		int dnamelen = StringUtils.getByteLength(dname);
		buffer.putInt(dnamelen);
		if (dnamelen > 0)
			buffer.putString(dname, ce);

		String dinfo = req.getDeviceInfo();
		int dinfolen = StringUtils.getByteLength(dinfo);
		buffer.putInt(dinfolen);
		if (dinfolen > 0)
			buffer.putString(dinfo, ce);

		String vinfo = req.getVendorInfo();
		int vinfolen = StringUtils.getByteLength(vinfo);
		buffer.putInt(vinfolen);
		if (vinfolen > 0)
			buffer.putString(vinfo, ce);

		String sinfo = req.getSystemInfo();
		int sinfolen = StringUtils.getByteLength(sinfo);
		buffer.putInt(sinfolen);
		if (sinfolen > 0)
			buffer.putString(sinfo, ce);

		String scinfo = req.getScreenInfo();
		int scinfolen = StringUtils.getByteLength(scinfo);
		buffer.putInt(scinfolen);
		if (scinfolen > 0)
			buffer.putString(scinfo, ce);

		String nmac = req.getNetcardMac();
		int nmaclen = StringUtils.getByteLength(nmac);
		buffer.putInt(nmaclen);
		if (nmaclen > 0)
			buffer.putString(nmac, ce);

		String nip = req.getNetcardIP();
		int niplen = StringUtils.getByteLength(nip);
		buffer.putInt(niplen);
		if (niplen > 0)
			buffer.putString(nip, ce);

		String pnum = req.getPhoneNumber();
		int pnumlen = StringUtils.getByteLength(pnum);
		buffer.putInt(pnumlen);
		if (pnumlen > 0)
			buffer.putString(pnum, ce);

		// Fixed tail: the int platVerCode, then the 8-byte createDate.
		buffer.putInt(req.getPlatVerCode());
		buffer.putLong(req.getCreateDate());

		// flip sets the limit to the bytes written and rewinds to zero, so out.write sends exactly
		// this message rather than starting at the end of the data.
		buffer.flip();
		/* Encoding the element */
		out.write(buffer);

	}

}
