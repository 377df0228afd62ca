package com.telrazo.net;

/**
 * The common part of every backend reply. A successful reply carries only its data; a failed one
 * carries an error code and message. Code {@link #CODE_SESSION_INVALID} says the session has
 * expired or is unknown.
 */
public class RopResult {
    public static final String CODE_SESSION_INVALID = "20";

    public String code;
    public String message;

    public boolean isSuccess() {
        return code == null || code.length() == 0;
    }

    /** True when the reply says the session is invalid. */
    public boolean isValidateSession() {
        return CODE_SESSION_INVALID.equals(code);
    }

    public boolean needToast() {
        return !isSuccess() && message != null && message.length() > 0;
    }

    public String getErrorMsg() {
        return message;
    }
}
