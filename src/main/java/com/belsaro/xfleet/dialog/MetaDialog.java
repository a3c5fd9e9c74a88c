/*
 * A plain dialog with a fixed background image and text that callers set from a string resource;
 * it has no buttons or list of its own.
 */
package com.belsaro.xfleet.dialog;

import android.graphics.Typeface;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsaro.xfleet.Entropy;
import com.belsaro.xfleet.R;

public class MetaDialog extends EntropyDialog
{
	final Entropy entropy;
	private final ImageView image;
	private final TextView text;

	public MetaDialog(final Entropy entropy, int theme, int layoutid)
	{
		super(entropy, theme, layoutid, false, false);
		this.entropy = entropy;
		image = (ImageView) findViewById(R.id.image);
		text = (TextView) findViewById(R.id.text);

		image.setImageResource(R.drawable.meta_bg);

		Typeface tf = Typeface.createFromAsset(entropy.getAssets(), "fonts/DINOT-Light.ttf");

		text.setTypeface(tf);
	}

	/**
	 * The id is a string resource id, so the text is resolved from resources.
	 */
	public void setText(int id)
	{
		text.setText(id);
	}

	/**
	 * Left empty, so preparing this dialog changes nothing.
	 */
	@Override
	public void prepare()
	{
	}
}
