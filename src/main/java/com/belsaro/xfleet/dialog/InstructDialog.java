/*
 * Shows an instruction image and text for an InstructNode while the engine is stopped. Tapping the
 * image or the text hides the dialog, restarts the engine and ends the node.
 */
package com.belsaro.xfleet.dialog;

import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsaro.xfleet.Entropy;
import com.belsaro.xfleet.R;
import com.belsaro.xfleet.node.InstructNode;

import java.io.IOException;

public class InstructDialog extends EntropyDialog
{
	/**
	 * Separate from the inherited node field; prepare sets it, and done() and getNode read it.
	 */
	private InstructNode node;
	final Entropy entropy;
	private final ImageView image;
	private final TextView text;

	public InstructDialog(final Entropy entropy, int theme, int layoutid)
	{
		super(entropy, theme, layoutid, false, false);
		this.entropy = entropy;
		image = (ImageView) findViewById(R.id.image);
		text = (TextView) findViewById(R.id.text);

		Typeface tf = Typeface.createFromAsset(entropy.getAssets(), "fonts/DINOT-Light.ttf");

		text.setTypeface(tf);

		image.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				done();
			}
		});
		
		text.setOnClickListener(new View.OnClickListener()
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
		entropy.hideInstructDialog();
		entropy.getEngine().start();
		node.finished(entropy, true);
	}

	public void prepare(InstructNode instructNode)
	{
		node = instructNode;
		
		try
		{
			// Builds the asset path from the node; an image path of "x" opens
			// gfx/instruct/instruct_x.png, and a missing file becomes a RuntimeException.
			image.setImageDrawable(new BitmapDrawable(entropy.getResources(), entropy.getAssets().open("gfx/instruct/instruct_"+node.getImagePath()+".png")));
		}
		catch (IOException e)
		{
			throw new RuntimeException(e);
		}
		text.setText(node.getText());

		// The engine is stopped last, after the content is set, and done() restarts it.
		entropy.getEngine().stop();
	}

	public InstructNode getNode()
	{
		return node;
	}
}
