package com.telrazo.sijibao.ordertool.constant;

/**
 * The file-upload server: the stand-in on this machine.
 */
public class FileUploadConfig {
    public static String getFileUploadIp() {
        return "127.0.0.1";
    }

    public static int getFileUploadPort() {
        return 18081;
    }
}
