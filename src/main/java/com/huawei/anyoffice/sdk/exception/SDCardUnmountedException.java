/*
 * A checked exception with only the implicit no-argument constructor and no message.
 */
package com.huawei.anyoffice.sdk.exception;

public class SDCardUnmountedException extends Exception {

    private static final long serialVersionUID = 1L;

}
