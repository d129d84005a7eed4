/*
 * A checked exception with only the implicit constructor, so it carries no message.
 */
package com.huawei.anyoffice.sdk.exception;

public class FileOpenFailedException extends Exception {

    private static final long serialVersionUID = 1L;

}
