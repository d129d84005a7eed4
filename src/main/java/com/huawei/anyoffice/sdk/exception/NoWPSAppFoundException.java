/*
 * A checked exception with no fields beyond serialVersionUID and no message.
 */
package com.huawei.anyoffice.sdk.exception;

public class NoWPSAppFoundException extends Exception {

    private static final long serialVersionUID = 1L;

}
