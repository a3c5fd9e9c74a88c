/*
 * Renders Destination items as list rows, each with a label for name and requirement plus a
 * portrait image. A row is inflated from portrait_list_item or a recycled row is reused. The
 * Entropy passed in serves as the Context, the inflater source and the bitmap loader.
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

public class DestinationArrayAdapter extends ArrayAdapter<Destination>
{
	final Entropy entropy;
    final LayoutInflater mSubInflater;

	public DestinationArrayAdapter(Entropy entropy) {
	    // No items are given here, so the list starts empty until items are added through
	    // ArrayAdapter methods.
	    super(entropy, R.layout.portrait_list_item);
	    this.entropy = entropy;
	    mSubInflater=(LayoutInflater) entropy.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Destination item = getItem(position); 
        View view;
        
        // The list hands back old rows as convertView; inflating only when it is null avoids
        // creating a new view on every scroll.
        if (convertView == null) {
            view = mSubInflater.inflate(R.layout.portrait_list_item, parent, false);
        } else {
            view = convertView;
        }

		TextView name;
		ImageView image;
        // If a view of the wrong type sits under either ID, the error surfaces as
        // IllegalStateException, with the cast error as its cause.
        try {
            name = (TextView) view.findViewById(R.id.name);
            image = (ImageView) view.findViewById(R.id.image);

            
        } catch (ClassCastException e) {
            Log.e("ArrayAdapter", "You must supply a resource ID for a layout containing a TextView and an ImageView");
            throw new IllegalStateException(
                    "ImageArrayAdapter requires the resource ID to be a layout containing a TextView and an ImageView", e);
        }
       
    

        image.setAdjustViewBounds(true);
        image.setMaxWidth(64);
        image.setMaxHeight(64);

        // Example: a destination named Mars with requiredShipNum 3 shows the two lines "Mars" and
        // "Required Fuel Upgrade: 3".
        name.setText(item.getName() + "\nRequired Fuel Upgrade: " + Integer.toString(item.getRequiredShipNum()));
        
		// Without a portrait asset the ImageView is cleared, as a recycled row may show another.
		if (item.getPortraitAsset() != null)
		{
			image.setImageBitmap(entropy.getBitmap(item.getPortraitAsset()));
		}
		else
			image.setImageDrawable(null);

        return view;
    }
}
