/*
 * Serializable message header: segment, version, tag, total length, return value and a sequence
 * byte array.
 */
package cc.zuv.engine.protocol;

import java.io.Serializable;

public class Entity implements Serializable {
	private static final long	serialVersionUID	= -8811325765018674831L;
	
	/** 报文段类型 */
	private byte	seg;
	/** 版本编号 */
	private byte	ver;
	/** 业务编号 */
	private short	tag;
	/** 消息总长度（包括消息头部分） */
	private int	len;
	/** 返回值 */
	private int	ret;
	/** 序列码 */
	private byte[] seq;
	
	/** 消息头容量 （默认 12 字节） */
	public Entity capacity() {
		// Sets the length to the fixed 12-byte header size and returns this so calls can be
		// chained.
		this.len = 12;
		return this;
	}
	
	public byte getSeg() {
		return seg;
	}
	
	public void setSeg( byte seg ) {
		this.seg = seg;
	}
	
	public byte getVer() {
		return ver;
	}
	
	public void setVer( byte ver ) {
		this.ver = ver;
	}
	
	public short getTag() {
		return tag;
	}
	
	public void setTag( short tag ) {
		this.tag = tag;
	}
	
	public int getLen() {
		return len;
	}
	
	public void setLen( int len ) {
		this.len = len;
	}
	
	public int getRet() {
		return ret;
	}
	
	public void setRet( int ret ) {
		this.ret = ret;
	}
	
	public byte[] getSeq() {
		return seq;
	}
	
	public void setSeq( byte[] seq ) {
		// Copies into the existing array, so initSeq must run first or dst.length throws on null.
		arraycopy( seq , this.seq );
	}
	
	/** 初始化包头序列字段 */
	protected void initSeq( int seqlen ) {
		seq = new byte[seqlen];
	}
	
	public void arraycopy( byte[] src , byte[] dst ) {
		int srclen = src.length;
		int dstlen = dst.length;
		
		// Copies only as many bytes as fit: a 40-byte source into a 32-byte array copies 32, while
		// a shorter source leaves the tail unchanged.
		if ( srclen > dstlen ) {
			srclen = dstlen;
		}
		
		System.arraycopy( src , 0 , dst , 0 , srclen );
	}
	
}
