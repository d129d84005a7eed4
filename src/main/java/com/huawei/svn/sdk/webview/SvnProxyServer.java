/*
 * A daemon thread listens on the loopback address and starts a new SvnProxySession thread for each
 * accepted socket. It passes itself to each session, which can then log and adjust the shared
 * connection count. The accept loop runs until close shuts the server socket.
 */
package com.huawei.svn.sdk.webview;

import com.huawei.anyoffice.sdk.log.Log;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Local http(s) proxy: accepts connections on the loopback address and runs one SvnProxySession
 * for each.
 */
public class SvnProxyServer extends Thread {
    private static final String LOG_TAG = "SvnProxyServer";
    private final ServerSocket serverSocket;
    private int numConnections = 0;

    /** Port 0 takes a free one. */
    public SvnProxyServer(int port) throws IOException {
        super("SvnProxyServer");
        setDaemon(true);
        serverSocket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    @Override
    public void run() {
        // After close, accept throws, the error is logged once, and this check then ends the
        // thread.
        while (!serverSocket.isClosed()) {
            try {
                Socket client = serverSocket.accept();
                new SvnProxySession(this, client).start();
            } catch (IOException e) {
                writeLog("accept: " + e.getMessage());
            }
        }
    }

    public void close() throws IOException {
        serverSocket.close();
    }

    public void writeLog(String message) {
        Log.i(LOG_TAG, message);
    }

    /**
     * Synchronized because session threads update the count concurrently.
     */
    public synchronized void increaseNumConnections() {
        numConnections++;
    }

    public synchronized void decreaseNumConnections() {
        numConnections--;
    }

    public String getHttpVersion() {
        return "HTTP/1.1";
    }

    public String getServerIdentification() {
        return "SvnProxy/1.0";
    }
}
