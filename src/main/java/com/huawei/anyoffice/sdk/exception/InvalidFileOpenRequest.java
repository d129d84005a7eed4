/*
 * A checked exception declaring nothing beyond its serialVersionUID, so it carries no message.
 */
package com.huawei.anyoffice.sdk.exception;

public class InvalidFileOpenRequest extends Exception {

    private static final long serialVersionUID = 1L;

}
