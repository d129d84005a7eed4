/*
 * A plain Socket subclass whose static lookup resolves host names through InetAddress.getByName
 * and throws UnknownHostException when a name cannot be resolved.
 */
package com.huawei.anyoffice.sdk.socket;

import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;

/**
 * 经隧道的Socket和域名解析。隧道是替身（stubs/native），所以直接连接和解析。
 */
public class SvnSocket extends Socket {

    public static InetAddress getHostbyName(String host) throws UnknownHostException {
        return InetAddress.getByName(host);
    }
}
