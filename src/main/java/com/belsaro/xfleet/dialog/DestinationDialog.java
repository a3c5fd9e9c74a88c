/*
 * A closable list dialog of destinations; tapping a row passes the chosen Destination to Entropy.
 */
package com.belsaro.xfleet.dialog;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belsaro.xfleet.Destination;
import com.belsaro.xfleet.DestinationArrayAdapter;
import com.belsaro.xfleet.Entropy;
import com.belsaro.xfleet.R;

public class DestinationDialog extends ClosableDialog
{

	public DestinationDialog(final Entropy entropy, int theme, int layoutid)
	{
		super(entropy, theme, layoutid, false, true);
		// Unlike the comm dialog, the close image here is always visible.
		closeImage.setVisibility(View.VISIBLE);
	}

	/**
	 * Replaces the Node-executing listener that the base constructor put on the same list, so
	 * prepare must run before rows are tapped.
	 */
	@Override
	public void prepare()
	{
		((ListView) findViewById(R.id.options_list)).setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				entropy.destinationChosen((Destination) parent.getItemAtPosition(position));
			}
		});
	}

	public void populate(DestinationArrayAdapter destinationArrayAdapter)
	{
		((ListView) findViewById(R.id.options_list)).setAdapter(destinationArrayAdapter);
	}
}
