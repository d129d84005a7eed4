package com.huawei.anyoffice.sdk;

/**
 * 通用错误码定义
 * 
 */
public class CommonErrorCode {

    /** 初始化或设置成功 */
    public static final int INIT_OK = 0;

}
