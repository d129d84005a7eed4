/*
 * Stand-in for lite-http (not served by any registry here): a request that failed.
 */
package com.litesuits.http.exception;

public class HttpException extends Exception {
	private static final long serialVersionUID = 1L;

	public HttpException(String message, Throwable cause) {
		super(message, cause);
	}
}
