/*
 * Checks the string and byte response handlers in two cases: with an in-memory body, and with a
 * stream whose every read throws. Robolectric sends Android's Log output to ShadowLog, where the
 * test can count it.
 */
package com.fyber.fairbid.http.responses;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class ResponseHandlerTest {

	@Test
	public void streamBecomesStringAndBytes() throws Exception {
		// Non-ASCII text shows that the string handler decodes the bytes as UTF-8.
		byte[] body = "Grüße".getBytes("UTF-8");
		// The empty braces create an anonymous subclass of each handler.
		assertEquals("Grüße", new StringResponseHandler() {}.process(new ByteArrayInputStream(body)));
		assertArrayEquals(body, new ByteResponseHandler() {}.process(new ByteArrayInputStream(body)));
	}

	@Test
	public void failedReadGivesEmptyAndLogs() {
		InputStream broken = new InputStream() {
			@Override
			public int read() throws IOException {
				throw new IOException("connection reset");
			}
		};
		// A failed read is expected to give an empty result instead of an exception.
		assertEquals("", new StringResponseHandler() {}.process(broken));
		assertEquals(0, new ByteResponseHandler() {}.process(broken).length);
		// Two error entries are expected, one from each handler, and each must end with the
		// exception's message.
		assertEquals(2, ShadowLog.getLogs().stream()
				.filter(log -> log.type == Log.ERROR && log.msg.endsWith("connection reset")).count());
	}
}
