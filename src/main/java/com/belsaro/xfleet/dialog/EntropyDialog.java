/*
 * A base for the game's dialogs: no title, not cancelable, with a given layout and an optional
 * options list whose tapped rows are run as Nodes. It keeps a hidden flag in step with show and
 * hide, and passes window focus gains on to Entropy.
 */
package com.belsaro.xfleet.dialog;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belsaro.xfleet.Entropy;
import com.belsaro.xfleet.R;
import com.belsaro.xfleet.node.Node;

public abstract class EntropyDialog extends Dialog
{
	protected Node node;
	protected boolean hidden = true;
	protected Entropy entropy;
	protected final boolean isComms;
	
	public EntropyDialog(Entropy entropy, int theme, int layoutid, boolean isComms, boolean list)
	{
		super(entropy, theme);
		this.entropy = entropy;
		this.isComms = isComms;
		// Must come before setContentView, because Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Not cancelable, so the back key and outside touches do not dismiss the dialog by
		// default.
		setCancelable(false);
		setContentView(layoutid);

		// Only layouts with an R.id.options_list may pass true here.
		if (list)
		{
			setUpOptionsList(entropy, isComms);
		}
	}

	public void hide()
	{
		super.hide();
		// The flag is updated only through these overrides, and isNotHidden reads it.
		hidden = true;
	}

	public void prepare()
	{
		// template to ensure this gets filled in
	}

	public void show()
	{
		super.show();
		hidden = false;
	}

	private void setUpOptionsList(final Entropy entropy, boolean isComms)
	{
		// In each branch, the tapped row is cast to Node and executed with a null second argument.
		if (isComms)
		{
			((ListView) findViewById(R.id.options_list)).setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
				public void onItemClick(AdapterView<?> parent, View view, int position, long id)
				{
					Node node = (Node) parent.getItemAtPosition(position);
					node.execute(entropy, null);
				}
			});
		}
		else
		{
			((ListView) findViewById(R.id.options_list)).setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
				public void onItemClick(AdapterView<?> parent, View view, int position, long id)
				{
					Node node = (Node) parent.getItemAtPosition(position);
					node.execute(entropy, null);
				}
			});
		}
	}

	public void setNode(Node node)
	{
		this.node = node;
	}
	
	@Override
	public void onWindowFocusChanged (boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		// Only focus gains are passed on; losing focus is handled by the superclass alone.
		if (hasFocus)
		{
			entropy.onWindowFocusChanged(hasFocus);
		}
	}
	
	public boolean isNotHidden()
	{
		return !hidden;
	}
}
