// Stand-in for the stream helpers of the HTTP library that the response handlers were written
// against (not on Maven Central): real reads, nothing more.
package base.common.core.io.stream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StreamUtils {

	public static byte[] readBytes(InputStream is) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int len;
		while ((len = is.read(buf)) != -1) {
			out.write(buf, 0, len);
		}
		return out.toByteArray();
	}

	public static String readString(InputStream is) throws IOException {
		return new String(readBytes(is), "UTF-8");
	}
}
