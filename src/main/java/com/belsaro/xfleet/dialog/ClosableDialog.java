/*
 * A base dialog whose close image hides it through Entropy, ends the current comm node if it is
 * shown in the comm dialog, and plays a close sound.
 */
package com.belsaro.xfleet.dialog;

import android.view.View;
import android.widget.ImageView;

import com.belsaro.xfleet.Entropy;
import com.belsaro.xfleet.R;

public abstract class ClosableDialog extends EntropyDialog
{
	protected ImageView closeImage;
	
	public ClosableDialog(final Entropy entropy, int theme, int layoutid, boolean isComms, boolean list)
	{
		super(entropy, theme, layoutid, isComms, list);
		// The close image must exist in every subclass layout under R.id.close, or the listener
		// call below fails.
		closeImage = (ImageView) findViewById(R.id.close);

		closeImage.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				doClose();
			}
		});
	}

	protected void doClose()
	{
		entropy.hideEDialog(this);
		// Only comms dialogs end their node here, so a node must have been set on them before they
		// are closed.
		if (isComms && node.displayInCommDialog())
		{
			node.finished(entropy, true);
		}
		entropy.playSfx("close.ogg");
	}
}
