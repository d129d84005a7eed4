package com.ellafen.party;

import com.ellafen.party.http.HttpAPI;
import com.ellafen.party.server.BackendServer;

import java.io.IOException;
import java.net.ServerSocket;

import org.junit.rules.ExternalResource;

/** The backend stand-in in-process on a free port, with HttpAPI pointed at it for the test. */
public class Backend extends ExternalResource {
	public BackendServer server;

	@Override
	protected void before() throws IOException {
		// Port 0 takes a free port, and getUrl carries it. HttpAPI.SERVER is static, so every
		// request in the test goes here.
		server = BackendServer.start(0);
		HttpAPI.SERVER = server.getUrl();
	}

	@Override
	protected void after() {
		server.stop();
	}

	/** Points HttpAPI at a local port where nothing listens. */
	public static void unreachable() throws IOException {
		// The port was free a moment ago and is closed again, so connections to it are refused.
		ServerSocket socket = new ServerSocket(0);
		HttpAPI.SERVER = "http://127.0.0.1:" + socket.getLocalPort();
		socket.close();
	}
}
