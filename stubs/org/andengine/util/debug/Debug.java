/* Plain stand-in for AndEngine's Debug: logs to android.util.Log. */
package org.andengine.util.debug;

import android.util.Log;

public class Debug {
	private static final String TAG = "AndEngine";

	public static void v(final String pMessage) {
		Log.v(TAG, pMessage);
	}

	public static void e(final Throwable pThrowable) {
		Log.e(TAG, String.valueOf(pThrowable), pThrowable);
	}
}
