/*
 * Adapts ImageNode items to list rows of R.layout.portrait_list_item, showing each node's text
 * and, when it has one, its portrait bitmap loaded through Entropy.
 */
package com.belsaro.xfleet;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsaro.xfleet.node.ImageNode;

public class ImageArrayAdapter extends ArrayAdapter<ImageNode> {
	final Entropy entropy;
	final LayoutInflater mSubInflater;

	public ImageArrayAdapter(Entropy entropy) {
		super(entropy, R.layout.portrait_list_item);
		this.entropy = entropy;
		// The inflater comes from the Entropy instance passed in, which also serves as the
		// adapter's context.
		mSubInflater = (LayoutInflater) entropy.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView textView;
		ImageView portrait;
		ImageNode item = getItem(position);

		// Recycled rows are reused as they are; only a null convertView is inflated, with parent
		// used for layout params but not attached.
		if (convertView == null) {
			convertView = mSubInflater.inflate(R.layout.portrait_list_item, parent, false);
		}

		// Views of the wrong type fail these casts, which is logged and rethrown as
		// IllegalStateException.
		try {
			textView = ((TextView) convertView.findViewById(R.id.name));
			portrait = ((ImageView) convertView.findViewById(R.id.image));
		} catch (ClassCastException e) {
			Log.e("ArrayAdapter", "You must supply a resource ID for a layout containing a TextView and an ImageView");
			throw new IllegalStateException(
					"ImageArrayAdapter requires the resource ID to be a layout containing a TextView and an ImageView", e);
		}

		// The row label is the node's toString result.
		textView.setText(item.toString());

		// A node without a portrait asset clears the bitmap a recycled row may still show.
		if (item.getPortraitAsset() != null)
			portrait.setImageBitmap(entropy.getBitmap(item.getPortraitAsset()));
		else
			portrait.setImageDrawable(null);

		return convertView;
	}
}
