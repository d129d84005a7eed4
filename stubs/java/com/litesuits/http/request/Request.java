/*
 * Stand-in for lite-http (not served by any registry here): a GET request, its URL and the
 * parameters added to it, only what this project calls.
 */
package com.litesuits.http.request;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class Request {
	private final StringBuilder url;
	private boolean hasQuery;

	public Request(String url) {
		this.url = new StringBuilder(url);
		hasQuery = url.indexOf('?') >= 0;
	}

	public Request addUrlParam(String key, String value) {
		try {
			url.append(hasQuery ? '&' : '?').append(URLEncoder.encode(key, "UTF-8")).append('=')
					.append(value == null ? "" : URLEncoder.encode(value, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		hasQuery = true;
		return this;
	}

	/** The URL with every parameter added so far. */
	public String getUrl() {
		return url.toString();
	}
}
