/*
 * Lets the player pick qmods from a fixed list of three, shows the number of qmods held, and sends
 * choices, completion and requests to get more qmods to Entropy.
 */
package com.belsaro.xfleet.dialog;

import android.graphics.Typeface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belsaro.xfleet.Entropy;
import com.belsaro.xfleet.EntropyState;
import com.belsaro.xfleet.QmodArrayAdapter;
import com.belsaro.xfleet.R;
import com.belsaro.xfleet.qmod.AssaultDronesQmod;
import com.belsaro.xfleet.qmod.Qmod;
import com.belsaro.xfleet.qmod.RegenerationFieldQmod;
import com.belsaro.xfleet.qmod.SlipstreamQmod;

public class QmodDialog extends EntropyDialog
{
	final TextView name;
	final TextView textRecv;
	final ListView optionsList;
	final ImageView getQmods;

	public QmodDialog(final Entropy entropy, int theme, int layoutid)
	{
		// The list argument makes the base class add a Node-executing listener, which the listener
		// set below replaces.
		super(entropy, theme, layoutid, false, true);
		name = ((TextView) findViewById(R.id.name));
		textRecv = ((TextView) findViewById(R.id.text_recv));
		optionsList = (ListView) findViewById(R.id.options_list);

		// Rows are Qmod objects, so they are passed to qmodChosen instead of being executed as
		// nodes.
		optionsList.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				entropy.qmodChosen((Qmod) parent.getItemAtPosition(position));
			}
		});

		// The adapter is built once, and its order decides the list order: slipstream,
		// regeneration field, assault drones.
		QmodArrayAdapter arrayAdapter = new QmodArrayAdapter(entropy);
		arrayAdapter.add(new SlipstreamQmod());
		arrayAdapter.add(new RegenerationFieldQmod());
		arrayAdapter.add(new AssaultDronesQmod());

		optionsList.setAdapter(arrayAdapter);

		ImageView okButton = (ImageView) findViewById(R.id.done);
		okButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				entropy.finishedChoosingQmods();
			}
		});
		Typeface tf = Typeface.createFromAsset(entropy.getAssets(), "fonts/DINOT-Light.ttf");

		name.setTypeface(tf);
		textRecv.setTypeface(tf);

		getQmods = (ImageView) findViewById(R.id.get_qmods);
		getQmods.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				entropy.showGetQmods();
			}
		});

	}

	public void populate(EntropyState state)
	{
		// Only the qmod count is refreshed; the list is fixed at construction.
		updateQmodsDisplay(state.getQmods());
	}

	public void updateQmodsDisplay(long qmods)
	{
		// Also called directly to refresh the count after it changes.
		textRecv.setText("You have " + qmods + " qmods");
	}
}
