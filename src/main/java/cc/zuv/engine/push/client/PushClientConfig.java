package cc.zuv.engine.push.client;

import cc.zuv.engine.push.PushConfig;

/**
 * Client Config.
 */
public interface PushClientConfig extends PushConfig {

}
