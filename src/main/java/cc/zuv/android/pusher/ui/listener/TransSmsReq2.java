/*
 * Extends TransSmsReq with an identification string that callers can set and read.
 */
package cc.zuv.android.pusher.ui.listener;

import cc.zuv.engine.push.message.TransSmsReq;

public class TransSmsReq2 extends TransSmsReq {

	private String identification;

	public void setIdentification(String identification) {
		this.identification = identification;
	}

	public String getIdentification() {
		return this.identification;
	}
}
