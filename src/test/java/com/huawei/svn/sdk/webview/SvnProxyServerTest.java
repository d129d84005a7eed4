/*
 * Runs SvnProxyServer on a free local port in front of a BackendServer and talks raw HTTP to it
 * through a socket, so the exact request and reply bytes are under test. Before each test it
 * starts a target and a proxy; after each test it closes both. The tests cover plain GET
 * forwarding, including a second request on the same kept-alive connection to another port, and
 * CONNECT tunnelling.
 */
package com.huawei.svn.sdk.webview;

import static org.junit.Assert.assertTrue;

import com.ellafen.party.server.BackendServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Requests from a client through the local proxy to a server on this machine. */
@RunWith(RobolectricTestRunner.class)
public class SvnProxyServerTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private BackendServer target;
	private SvnProxyServer proxy;

	@Before
	public void start() throws Exception {
		target = BackendServer.start(0);
		proxy = new SvnProxyServer(0);
		proxy.start();
	}

	@After
	public void stop() throws Exception {
		proxy.close();
		target.stop();
	}

	/** Reads until the reply holds the text or the connection ends. */
	private static String readUntil(InputStream in, String text) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		// Checks for the marker before each read, so it stops as soon as the text arrives instead
		// of waiting for the connection to close; end of stream also stops it.
		for (int n; !out.toString("UTF-8").contains(text) && (n = in.read(buffer)) != -1;) {
			out.write(buffer, 0, n);
		}
		return out.toString("UTF-8");
	}

	private Socket client() throws Exception {
		Socket socket = new Socket("127.0.0.1", proxy.getPort());
		// A 10-second read timeout makes a stalled proxy fail the test instead of hanging it.
		socket.setSoTimeout(10000);
		return socket;
	}

	private static String get(Socket socket, URL page) throws Exception {
		OutputStream out = socket.getOutputStream();
		// The absolute URL in the request line is the form a proxy expects, and keep-alive keeps
		// the socket open for a second request.
		out.write(("GET " + page + " HTTP/1.1\r\nHost: " + page.getAuthority() + "\r\nProxy-Connection: keep-alive\r\n\r\n")
				.getBytes(StandardCharsets.ISO_8859_1));
		out.flush();
		// The connection stays open, so the reply is read up to the end of the page rather than to
		// end of stream.
		return readUntil(socket.getInputStream(), "</html>");
	}

	@Test
	public void getIsForwardedAndAnswered() throws Exception {
		Socket socket = client();
		String reply = get(socket, new URL(target.getUrl() + "/update.html"));
		assertTrue(reply, reply.startsWith("HTTP/1.1 200") && reply.contains("下载 party-1.1.apk"));
		// the kept-alive client then asks the same host on another port
		File data = folder.newFile("data.json");
		// A copy of the stub data with version 1.1 replaced by 2.0 makes the second server's reply
		// distinguishable from the first.
		Files.write(data.toPath(), new String(Files.readAllBytes(new File("stubs/server/data.json").toPath()),
				StandardCharsets.UTF_8).replace("\"version\": \"1.1\"", "\"version\": \"2.0\"").getBytes(StandardCharsets.UTF_8));
		BackendServer other = new BackendServer(data, 0);
		reply = get(socket, new URL(other.getUrl() + "/update.html"));
		other.stop();
		socket.close();
		// Seeing 2.0 shows that the proxy sent the second request to the new port and did not
		// reuse the first upstream connection.
		assertTrue(reply, reply.contains("新版本 2.0"));
	}

	@Test
	public void connectOpensATunnelThatRelaysBothWays() throws Exception {
		URL page = new URL(target.getUrl() + "/update.html");
		Socket socket = client();
		OutputStream out = socket.getOutputStream();
		out.write(("CONNECT " + page.getAuthority() + " HTTP/1.1\r\nHost: " + page.getAuthority() + "\r\n\r\n")
				.getBytes(StandardCharsets.ISO_8859_1));
		out.flush();
		// Reads only up to the blank line that ends the proxy's reply headers, leaving the tunnel
		// free for the next request.
		String established = readUntil(socket.getInputStream(), "\r\n\r\n");
		assertTrue(established, established.startsWith("HTTP/1.1 200 Connection established"));
		// Inside the tunnel the request uses the origin form, just a path, as it would go straight
		// to the server.
		out.write(("GET /update.html HTTP/1.1\r\nHost: " + page.getAuthority() + "\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
		out.flush();
		String reply = readUntil(socket.getInputStream(), "</html>");
		socket.close();
		assertTrue(reply, reply.startsWith("HTTP/1.1 200") && reply.contains("新版本 1.1"));
	}
}
