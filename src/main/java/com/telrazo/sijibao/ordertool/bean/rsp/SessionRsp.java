package com.telrazo.sijibao.ordertool.bean.rsp;

import com.telrazo.net.RopResult;

/**
 * A login reply: the new session and who logged in.
 */
public class SessionRsp extends RopResult {
    public String value;
    public UserInfo userInfo;

    public static class UserInfo {
        public String name;
    }
}
