package cc.zuv.android.pusher.ui.listener;

/**
 * Bus event: the push layer was woken with this content.
 */
public class ActiviteEvent {
	public final String content;
	public final String ip;

	public ActiviteEvent(String content, String ip) {
		this.content = content;
		this.ip = ip;
	}
}
