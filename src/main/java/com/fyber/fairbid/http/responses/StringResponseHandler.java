/*
 * Reads an entire response stream as text for abstract handlers whose subclasses supply the rest
 * of the ResponseHandler contract.
 */
package com.fyber.fairbid.http.responses;

import base.common.core.io.stream.StreamUtils;

import com.fyber.fairbid.internal.Logger;

import java.io.IOException;
import java.io.InputStream;

/**
 * Handles requests which return a {@link String}
 */
public abstract class StringResponseHandler implements ResponseHandler<String> {

	@Override
	public String process(final InputStream is) {
		try {
			return StreamUtils.readString(is);
		} catch (IOException e) {
			Logger.error("StringResponseHandler - Cannot convert input to String - " + e.getMessage());
		}

		// After an IOException is logged, callers get an empty string rather than the exception.
		return "";
	}
}
