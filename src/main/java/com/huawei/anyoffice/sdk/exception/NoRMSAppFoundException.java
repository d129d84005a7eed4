/*
 * A checked exception with no constructors of its own and no message.
 */
package com.huawei.anyoffice.sdk.exception;

public class NoRMSAppFoundException extends Exception {

    private static final long serialVersionUID = 1L;

}
