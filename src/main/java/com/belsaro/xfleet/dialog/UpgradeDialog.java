/*
 * Lists upgrades with credits shown, and sends choices, completion, back presses and credit
 * requests to Entropy. Each populate attaches the upgrade adapter from dynload and redraws the
 * credit total, so the rows show current levels and prices.
 */
package com.belsaro.xfleet.dialog;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belsaro.xfleet.Entropy;
import com.belsaro.xfleet.R;
import com.belsaro.xfleet.factory.UpgradeFactory;

public class UpgradeDialog extends EntropyDialog
{
	final ListView upgradeList;
	final TextView credits;
	final ImageView earnCredits;

	public UpgradeDialog(final Entropy entropy, int theme, int layoutid)
	{
		// Passing list as false leaves the options list unwired; this layout uses
		// R.id.upgrade_list and sets its own listener.
		super(entropy, theme, layoutid, false, false);
		upgradeList = (ListView) findViewById(R.id.upgrade_list);

		upgradeList.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				entropy.upgradeChosen((UpgradeFactory) parent.getItemAtPosition(position));
			}
		});
		
		credits = (TextView) findViewById(R.id.credits);

		findViewById(R.id.done).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				entropy.finishedUpgrading();
			}
		});

		findViewById(R.id.get_credits).setOnClickListener(new View.OnClickListener()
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
	}

	@Override
	public void prepare()
	{
		super.prepare();
		// Fills the list each time the dialog is prepared, so it never shows stale levels.
		populate();
	}

	public void populate()
	{
		upgradeList.setAdapter(entropy.dynload.getUpgradeArrayAdapter());
		// Credits are shown whole, after a euro sign.
		credits.setText("Credits: \u20ac" + entropy.getState().getCredits());
	}

	public void upgradeChosen()
	{
		// Re-populating after a purchase redraws the segments, prices and credit total.
		populate();
	}
	
	@Override
	public void onBackPressed()
	{
		// The dialog is not cancelable, so the super call does not dismiss it; finishedUpgrading
		// handles it, as the done button does.
		super.onBackPressed();
		
		entropy.finishedUpgrading();
	}
}
