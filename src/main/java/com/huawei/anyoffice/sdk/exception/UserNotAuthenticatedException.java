package com.huawei.anyoffice.sdk.exception;

/**
 * Checked. When the policy lookup throws it, SvnWebViewProxy treats the tunnel as unused.
 */
public class UserNotAuthenticatedException extends Exception {

    private static final long serialVersionUID = 1L;

    public UserNotAuthenticatedException() {
    }

    /** Used by native code, which throws it with a message. */
    public UserNotAuthenticatedException(String message) {
        super(message);
    }

}
