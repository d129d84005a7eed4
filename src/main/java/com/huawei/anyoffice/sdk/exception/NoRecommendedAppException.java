/*
 * A checked exception built only through the default constructor, so it has no message.
 */
package com.huawei.anyoffice.sdk.exception;

public class NoRecommendedAppException extends Exception {

    private static final long serialVersionUID = 1L;

}
