package cc.zuv.android.pusher;

/**
 * Marks the push client's Android parts.
 */
public interface IPusher {
}
