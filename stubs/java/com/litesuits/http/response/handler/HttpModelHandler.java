/*
 * Stand-in for lite-http (not served by any registry here): receives a request's result as the
 * model it was asked for, or the failure.
 */
package com.litesuits.http.response.handler;

import com.litesuits.http.exception.HttpException;
import com.litesuits.http.response.Response;

public abstract class HttpModelHandler<T> {
	protected abstract void onSuccess(T data, Response res);

	protected abstract void onFailure(HttpException e, Response res);

	/** Hands the result on: the failure when there is one, else the data. */
	public final void handleResponse(T data, HttpException e, Response res) {
		if (e != null) {
			onFailure(e, res);
		} else {
			onSuccess(data, res);
		}
	}
}
