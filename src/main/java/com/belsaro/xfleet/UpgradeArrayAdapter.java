/*
 * Builds one list row for each upgrade factory, showing its name, its portrait, the price of its
 * next level and a strip of segment images for the levels it can reach. The current level comes
 * from the game state by factory id and drives both the price and how many segments are filled.
 * Every call inflates a new row instead of reusing convertView.
 */
package com.belsaro.xfleet;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belsaro.fixedsizearray.FixedSizeArray;
import com.belsaro.xfleet.factory.UpgradeFactory;

public class UpgradeArrayAdapter extends ArrayAdapter<UpgradeFactory>
{
	final Entropy entropy;
	final LayoutInflater mSubInflater;

	public UpgradeArrayAdapter(Entropy entropy)
	{
		super(entropy, R.layout.upgrade_list_item);
		this.entropy = entropy;
		mSubInflater = (LayoutInflater) entropy.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// A recycled convertView holds another upgrade's segments, so every row is inflated anew.
		View view = null;
		final UpgradeFactory data = this.getItem(position);

		// first check to see of view is null if so assign to to it
		if (view == null)
		{
			view = mSubInflater.inflate(R.layout.upgrade_list_item, parent, false);

			// Sized to the factory's maximum so that the two fill loops below can index every
			// segment.
			FixedSizeArray<ImageView> progressBars = new FixedSizeArray<ImageView>(data.getMax());

			final TextView nameView = (TextView) view.findViewById(R.id.name);
			final ImageView imageView = (ImageView) view.findViewById(R.id.image);
			final TextView price = (TextView) view.findViewById(R.id.price);
			ViewGroup progressCont = (ViewGroup) view.findViewById(R.id.progress);

			LayoutInflater inflater = (LayoutInflater) entropy.getApplicationContext().getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);

			float scale = getContext().getResources().getDisplayMetrics().density;
			int widthDps = 9;
			int heightDps = 16;
			// Converts the dp size to pixels with rounding; at density 2.0, 9*2+0.5 truncates to
			// 18 and 16*2+0.5 to 32 pixels.
			int widthPixels = (int)(widthDps * scale + 0.5f);
			int heightPixels = (int)(heightDps * scale + 0.5f);
			
			// one shared layout for every progress segment
			LinearLayout.LayoutParams progLayout = new LinearLayout.LayoutParams(widthPixels, heightPixels);
			progLayout.gravity = Gravity.CENTER_VERTICAL;
			
			for (int i = 0; i < data.getMax(); i++)
			{
				// here the progress is created.
				ImageView progressView = (ImageView) inflater.inflate(R.layout.progress, null);
					
				progressView.setLayoutParams(progLayout);
				
				progressBars.add(progressView);

				progressCont.addView(progressView);
			}

			imageView.setAdjustViewBounds(true);
			imageView.setMaxWidth(64);
			imageView.setMaxHeight(64);

			nameView.setText(data.getName());
			
			if (data.getPortraitAsset() != null)
			{
				imageView.setImageBitmap(entropy.getBitmap(data.getPortraitAsset()));
			}

			// The saved level for this upgrade id; it feeds both the price lookup and the segment
			// fill.
			int upgradeLevel = entropy.getState().getUpgradeLevel(data.getId());

			// The price from Mechanics is rounded to a whole number and shown after a euro sign.
			price.setText("\u20ac" + Math.round(Mechanics.getUpgradePrice(data, upgradeLevel)));
			
			// Fills segments 0 through upgradeLevel inclusive, so level 0 already shows one filled
			// segment; with a maximum of 5 and level 2, segments 0 to 2 are filled and 3 to 4 are
			// empty.
			for (int i = 0; i <= upgradeLevel; i++)
			{
				progressBars.get(i).setImageResource(R.drawable.progress_1);
			}
			
			// Sets the remaining segments to the empty image explicitly.
			for (int i = upgradeLevel + 1; i < data.getMax(); i++)
			{
				progressBars.get(i).setImageResource(R.drawable.progress_0);
			}
		}

		return view;
	}
}
