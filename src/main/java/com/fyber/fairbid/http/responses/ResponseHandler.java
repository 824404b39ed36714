package com.fyber.fairbid.http.responses;

import java.io.InputStream;

/**
 * Turns the body of a response into a value of type T
 */
public interface ResponseHandler<T> {

	/**
	 * Declares no IOException, so each implementation must handle a failed read itself.
	 */
	T process(InputStream is);
}
