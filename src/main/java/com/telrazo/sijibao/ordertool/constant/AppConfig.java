package com.telrazo.sijibao.ordertool.constant;

import com.alvizo.cropdemo.util.HttpTool;

/**
 * The app's code and the secret its requests are signed with.
 */
public class AppConfig {
    private static final String APP_CODE = "ordertool";
    private static final String APP_SECRET = "ordertool-secret";

    static {
        HttpTool.Companion.setAPP_CODE(APP_CODE);
        HttpTool.Companion.setAPP_SECRET(APP_SECRET);
    }

    public static String getAppCode() {
        return APP_CODE;
    }

    /** Development builds log every reply. */
    public static boolean isDevelop() {
        return true;
    }
}
