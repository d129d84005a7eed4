/*
 * Stand-in for lite-http (not served by any registry here): what came back for a request.
 */
package com.litesuits.http.response;

public class Response {
	private final String url;
	private final int httpStatus;

	public Response(String url, int httpStatus) {
		this.url = url;
		this.httpStatus = httpStatus;
	}

	@Override
	public String toString() {
		return "Response[" + httpStatus + " " + url + "]";
	}
}
