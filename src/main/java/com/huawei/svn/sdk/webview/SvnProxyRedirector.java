/*
 * A daemon thread copies bytes from the remote input stream to the client output stream in chunks
 * of up to 4096 bytes, flushing after each write, until the remote stream ends, an error occurs or
 * close is called. If the copy stops without close, it shuts down output on the session's local
 * socket so the client reads end of stream. Errors go to the server's log.
 */
package com.huawei.svn.sdk.webview;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies the remote server's replies to the client on its own thread.
 */
public class SvnProxyRedirector extends Thread {
    private final SvnProxyServer server;
    private final SvnProxySession session;
    private final InputStream remoteIn;
    private final OutputStream clientOut;
    /**
     * Volatile so that a close call from another thread is seen by the copy loop. The flag is
     * checked only between reads, so a read that is already blocked keeps waiting.
     */
    private volatile boolean closed = false;

    public SvnProxyRedirector(SvnProxyServer server, SvnProxySession session, InputStream remoteIn,
            OutputStream clientOut) {
        super("SvnProxyRedirector");
        // As a daemon the thread does not keep the process alive.
        setDaemon(true);
        this.server = server;
        this.session = session;
        this.remoteIn = remoteIn;
        this.clientOut = clientOut;
    }

    @Override
    public void run() {
        byte[] buffer = new byte[4096];
        try {
            int n;
            while (!closed && (n = remoteIn.read(buffer)) != -1) {
                clientOut.write(buffer, 0, n);
                clientOut.flush();
            }
        } catch (IOException e) {
            // Errors that happen after close are not logged.
            if (!closed) {
                server.writeLog("redirect from " + session.getRemoteHostName() + ": " + e.getMessage());
            }
        }
        if (!closed) {
            // the remote side ended the connection: so does the client's
            try {
                session.getLocalSocket().shutdownOutput();
            } catch (IOException e) {
                server.writeLog("redirect end: " + e.getMessage());
            }
        }
    }

    public void close() {
        closed = true;
    }
}
