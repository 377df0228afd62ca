package com.telrazo.sijibao.ordertool.constant;

import com.telrazo.net.Rop;

/**
 * Backend addresses. HOST is the setting: the backend stand-in on this machine.
 */
public class NetworkConfig {
    public static final String HOST = "http://127.0.0.1:18080/";
    public static final String ROUTER_URL = HOST + "router";

    /** The router every engine posts to; the site URL from the backend replaces it. */
    public static String getNetUrl() {
        return Rop.BASE_URL;
    }

    /** The fixed router that reports the site URL. */
    public static String getImgPrefixUrl() {
        return ROUTER_URL;
    }
}
