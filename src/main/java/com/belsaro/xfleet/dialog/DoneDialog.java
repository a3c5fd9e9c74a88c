/*
 * Shows the end-of-level dialog for a DoneNode. prepare stores the node and stops the engine;
 * pressing the button hides the dialog, restarts the engine and ends the node.
 */
package com.belsaro.xfleet.dialog;

import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsaro.xfleet.Entropy;
import com.belsaro.xfleet.R;
import com.belsaro.xfleet.node.DoneNode;

public class DoneDialog extends EntropyDialog
{
	/**
	 * Separate from the inherited node field; only prepare sets it, so done() relies on prepare
	 * having run.
	 */
	private DoneNode node;
	final Entropy entropy;
	public DoneDialog(final Entropy entropy, int theme, int layoutid)
	{
		super(entropy, theme, layoutid, false, false);
		this.entropy = entropy;
		ImageView okButton = (ImageView) findViewById(R.id.done_button);
		TextView heading = (TextView) findViewById(R.id.done_heading);
		
		Typeface tf = Typeface.createFromAsset(entropy.getAssets(), "fonts/DINOT-Light.ttf");

		heading.setTypeface(tf);
		
		okButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				done();
			}
		});
	}

	private void done()
	{
		// Hides the dialog first, then resumes the engine before the node finishes.
		entropy.hideDoneDialog();
		entropy.getEngine().start();
		node.finished(entropy, true);
	}

	public void prepare(DoneNode doneNode)
	{
		node = doneNode;
		// The engine stays stopped until the button restarts it in done().
		entropy.getEngine().stop();
	}
}
