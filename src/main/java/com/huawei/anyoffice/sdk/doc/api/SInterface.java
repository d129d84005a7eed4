/*
 * Hands out the implementation of interface T that an object provides.
 */
package com.huawei.anyoffice.sdk.doc.api;

/**
 * 返回对外提供的接口实现
 */
public interface SInterface<T> {
    public T asInterface();
}
