/*
 * Fetches a request's URL on a shared background pool and reads the whole reply as UTF-8 text. It
 * then calls the model handler on the main thread with the body, an error and a Response that
 * holds the URL and status.
 */
package com.ellafen.party.http;

import android.content.Context;
import android.os.Handler;

import com.litesuits.http.exception.HttpException;
import com.litesuits.http.request.Request;
import com.litesuits.http.response.Response;
import com.litesuits.http.response.handler.HttpModelHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs a request with its URL params on a background thread, then hands the reply body, or the
 * failure, to the handler on the main thread.
 */
public class HttpRestClient {
	/**
	 * Static, so every client instance shares one pool; a cached pool adds threads as requests
	 * overlap.
	 */
	private static final ExecutorService executor = Executors.newCachedThreadPool();
	private Handler handler;

	public HttpRestClient(Context context) {
		handler = new Handler(context.getMainLooper());
	}

	public void execute(final Request request, final HttpModelHandler<String> modelHandler) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				String body = null;
				HttpException error = null;
				// Stays 0 when the connection fails before any status arrives.
				int status = 0;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(request.getUrl())
							.openConnection();
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(20000);
					status = conn.getResponseCode();
					// Any status other than 200 becomes an error: a 404 gives the message HTTP 404
					// and no body.
					if (status != HttpURLConnection.HTTP_OK) {
						throw new IOException("HTTP " + status);
					}
					InputStream in = conn.getInputStream();
					try {
						ByteArrayOutputStream out = new ByteArrayOutputStream();
						byte[] buffer = new byte[4096];
						int len;
						while ((len = in.read(buffer)) != -1) {
							out.write(buffer, 0, len);
						}
						body = out.toString("UTF-8");
					} finally {
						in.close();
					}
				} catch (IOException e) {
					error = new HttpException(e.toString(), e);
				}
				// Final copies let the posted Runnable capture the results; the body is set only
				// after the whole reply has been read.
				final String data = body;
				final HttpException failure = error;
				final Response res = new Response(request.getUrl(), status);
				handler.post(new Runnable() {
					@Override
					public void run() {
						modelHandler.handleResponse(data, failure, res);
					}
				});
			}
		});
	}
}
