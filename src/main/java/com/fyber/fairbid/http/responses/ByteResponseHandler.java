/*
 * Reads an entire response stream into bytes for abstract handlers whose subclasses supply the
 * rest of the ResponseHandler contract.
 */
package com.fyber.fairbid.http.responses;

import base.common.core.io.stream.StreamUtils;

import com.fyber.fairbid.internal.Logger;

import java.io.IOException;
import java.io.InputStream;

/**
 * Handles requests which return a byte array
 */
public abstract class ByteResponseHandler implements ResponseHandler<byte[]> {

	public static final byte[] EMPTY_BYTES = new byte[0];

	@Override
	public byte[] process(final InputStream is) {
		try {
			return StreamUtils.readBytes(is);
		} catch (IOException e) {
			Logger.error("JsonResponseHandler - Cannot convert input to String - " + e.getMessage());
		}

		// Read failures end here, so callers receive the one shared zero-length array instead of
		// an exception.
		return EMPTY_BYTES;
	}

}
