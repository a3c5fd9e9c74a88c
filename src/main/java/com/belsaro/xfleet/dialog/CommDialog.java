/*
 * Shows a comm node to the player: portrait, speaker name, received text and a list of reply
 * options. setValues refills the dialog for each node, and the node's kind decides the adapter: a
 * wingman-hire list, a purchase list with credit buttons, or the node's own options.
 */
package com.belsaro.xfleet.dialog;

import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belsaro.xfleet.Entropy;
import com.belsaro.xfleet.R;
import com.belsaro.xfleet.node.CommNode;

public class CommDialog extends ClosableDialog
{
	final LinearLayout layout;
	final TextView name;
	final TextView textRecv;
	final ListView sendList;
	final ImageView getCredits;
	final ImageView earnCredits;
	final ImageView image;

	public CommDialog(final Entropy entropy, int theme, int layoutid)
	{
		// Passing isComms and list as true makes the base class set up the options list so that a
		// tapped row is run as a Node.
		super(entropy, theme, layoutid, true, true);
		layout = ((LinearLayout) findViewById(R.id.layout));
		name = ((TextView) findViewById(R.id.name));
		textRecv = ((TextView) findViewById(R.id.text_recv));
		sendList = (ListView) findViewById(R.id.options_list);
		getCredits = (ImageView) findViewById(R.id.get_credits);

		// The font is loaded from assets each time a dialog is built.
		Typeface tf = Typeface.createFromAsset(entropy.getAssets(), "fonts/DINOT-Light.ttf");

		name.setTypeface(tf);
		textRecv.setTypeface(tf);

		getCredits.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				entropy.showGetCredits();
			}
		});
		earnCredits = (ImageView) findViewById(R.id.earn_credits);
		earnCredits.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				entropy.showEarnCredits();
			}
		});
		image = (ImageView) findViewById(R.id.image);

	}

	/**
	 * this is passed a node when its time to show up also passes entropy
	 * because shouldnt need to return anything, but yeah, it should find
	 * any strings itself
	 */
	public void setValues(CommNode commNode, Entropy entropy)
	{
		// The close image appears only when the node allows closing; otherwise the player must
		// choose an option.
		if (commNode.isCloseOption())
		{
			closeImage.setVisibility(View.VISIBLE);
		}
		else
		{
			closeImage.setVisibility(View.GONE);
		}
		
		if (commNode.getDialogAsset() != null)
		{
			// The "_blank" marker hides the portrait. When a node has no dialog asset, the image
			// and name keep whatever the previous node set.
			if (commNode.getDialogAsset().equals("_blank"))
			{
				image.setVisibility(View.GONE);
			}
			else
			{
				image.setImageBitmap(entropy.getBitmap(commNode.getDialogAsset()));
				image.setVisibility(View.VISIBLE);
			}
			name.setText(commNode.getDialogName());
		}
		
		textRecv.setText(commNode.getRecv());
		
		// Both credit buttons are hidden first, so only the purchase branch shows them again.
		getCredits.setVisibility(View.GONE);
		earnCredits.setVisibility(View.GONE);
		
		if (commNode.isHireWingman())
		{
			// The current hire node is stored on Entropy before the shared hire adapter is
			// attached.
			entropy.setCurrentHireWingmanNode(commNode);
			sendList.setAdapter(entropy.getHireWingmanArrayAdapter());
		}
		else if (commNode.isPurchase())
		{
			// For purchases, the received text is replaced with the credit count, which overwrites
			// the node's text set above.
			updateCreditsDisplay(entropy.getState().getCredits());
			sendList.setAdapter(entropy.getPurchaseAdapter(commNode));
			getCredits.setVisibility(View.VISIBLE);
			earnCredits.setVisibility(View.VISIBLE);
		}
		else
		{
			sendList.setAdapter(commNode.getArrayAdapter());
		}

		textRecv.invalidate();
		sendList.invalidate();
		layout.invalidate();
	}

	public void updateCreditsDisplay(long credits)
	{
		// Also called on its own to refresh the count, for example after credits change while the
		// dialog is open.
		textRecv.setText("You have " + credits + " credits.");
	}
}
