package com.huawei.anyoffice.sdk.exception;

/**
 * Checked exception. getSSOInfo throws it, and SDKWebview then loads without a token.
 */
public class AppNotAuthenticatedException extends Exception {

    private static final long serialVersionUID = 1L;

    public AppNotAuthenticatedException() {
    }

    /** Used by native code, which throws it with a message. */
    public AppNotAuthenticatedException(String message) {
        super(message);
    }

}
