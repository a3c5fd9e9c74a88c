package com.belsaro.xfleet.host;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * Host part: on a device an app that targets an SDK below 30, as this one does, gets a text toast
 * with its view (a message TextView, android.R.id.message); the host's toast has no view.
 */
@Implements(Toast.class)
public class ShadowAppToast extends ShadowToast {

	@Implementation
	protected static Toast makeText(Context context, CharSequence text, int duration) {
		final Toast toast = ShadowToast.makeText(context, text, duration);
		final FrameLayout view = new FrameLayout(context);
		final TextView message = new TextView(context);
		message.setId(android.R.id.message);
		message.setText(text);
		view.addView(message);
		toast.setView(view);
		return toast;
	}
}
