/* Plain stand-in for AndEngine's StreamUtils. */
package org.andengine.util;

import java.io.Closeable;
import java.io.IOException;

public class StreamUtils {
	/** Closes quietly; null is allowed. */
	public static void close(final Closeable pCloseable) {
		if (pCloseable != null) {
			try {
				pCloseable.close();
			} catch (final IOException e) {
				e.printStackTrace();
			}
		}
	}
}
