/* Plain stand-in for Firebase Analytics (no upload): every logged event and its parameters are
 * written to android.util.Log under the tag "FirebaseAnalytics". */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.TreeSet;

public class FirebaseAnalytics {
	private static final String TAG = "FirebaseAnalytics";

	public static class Param {
		public static final String LEVEL_NAME = "level_name";
	}

	private static FirebaseAnalytics sInstance;

	public static synchronized FirebaseAnalytics getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new FirebaseAnalytics();
		}
		return sInstance;
	}

	/** Logs e.g. "valueSet difficulty=1.5 level_name=s01", parameters in key order. */
	public void logEvent(String name, Bundle params) {
		StringBuilder line = new StringBuilder(name);
		if (params != null) {
			for (String key : new TreeSet<String>(params.keySet())) {
				line.append(' ').append(key).append('=').append(params.get(key));
			}
		}
		Log.i(TAG, line.toString());
	}
}
