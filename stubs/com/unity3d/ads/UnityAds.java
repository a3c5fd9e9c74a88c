/* Plain stand-in for Unity Ads (no ad service): once initialized an ad is always ready, and
 * showing it tells the listener, on the main Looper, that it started and then completed. */
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class UnityAds {
	public enum FinishState {
		COMPLETED
	}

	/** No error ever happens in this stand-in. */
	public enum UnityAdsError {
	}

	private static IUnityAdsListener sListener;

	public static void initialize(Activity activity, String gameId, IUnityAdsListener listener, boolean testMode) {
		sListener = listener;
	}

	public static boolean isReady() {
		return sListener != null;
	}

	public static void show(Activity activity, final String placementId) {
		final IUnityAdsListener listener = sListener;
		if (listener == null) {
			return;
		}
		final Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onUnityAdsStart(placementId);
			}
		});
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
			}
		});
	}
}
