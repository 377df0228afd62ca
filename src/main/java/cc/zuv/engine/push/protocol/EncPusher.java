/*
 * Builds push-protocol messages on top of Entity. The constructors fill the header with segment
 * 0x79 (121, the value every decoder here checks), a version, a tag, a ret of 1 and a random
 * 32-byte sequence. capacity() reserves 32 more bytes of length for that sequence.
 */
package cc.zuv.engine.push.protocol;

import cc.zuv.IERRCode;
import cc.zuv.engine.protocol.Entity;
import cc.zuv.engine.push.PushConfig;

import java.io.UnsupportedEncodingException;
import java.util.UUID;

public class EncPusher extends Entity implements IERRCode, PushConfig {

	private static final long serialVersionUID = 81093918274698778L;

	@Override
	public EncPusher capacity() {
		super.capacity();
		int len = getLen() + 32;
		setLen(len);
		return this;
	}

	public EncPusher() {
		this((short) 0x2200);
	}

	public EncPusher(short tag) {
		this.setSeg((byte) 0x79);
		this.setVer((byte) 0x3);
		this.setTag(tag);
		this.setRet(1);
		this.initSeq(32);
		this.renderSeq();
	}

	public EncPusher(short tag, byte ver) {
		this.setSeg((byte) 0x79);
		this.setVer(ver);
		this.setTag(tag);
		this.setRet(1);
		this.initSeq(32);
		this.renderSeq();
	}

	public void renderSeq() {
		try {
			// A UUID string has 36 characters, and dropping its 4 hyphens leaves 32 ASCII hex
			// characters, so UTF-8 gives exactly the 32 bytes that initSeq sized and the decoders
			// read.
			byte uuid[] = UUID.randomUUID().toString()
					.replaceAll("\\-", "").getBytes("UTF-8");
			setSeq(uuid);
		} catch (UnsupportedEncodingException e) {
		}
	}

	public void setSeqStr(String seq) {
		if (seq != null) {
			try {
				setSeq(seq.getBytes("UTF-8"));
			} catch (UnsupportedEncodingException e) {
			}
		}
	}

	public String getSeqStr() {
		String s = null;
		try {
			s = new String(getSeq(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
		}
		return s;
	}

}
