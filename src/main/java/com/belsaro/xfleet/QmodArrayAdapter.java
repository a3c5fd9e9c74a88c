/*
 * List adapter that shows each Qmod as a row with its name and price, plus an image when the qmod
 * has an asset. A recycled row view is reused when one is given; portrait_list_item is inflated
 * only when there is none.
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

import com.belsaro.xfleet.qmod.Qmod;

public class QmodArrayAdapter extends ArrayAdapter<Qmod> {
	final LayoutInflater mSubInflater;
	final Entropy entropy;

    public QmodArrayAdapter(Entropy entropy)
    {
    	super(entropy, R.layout.portrait_list_item);

    	this.entropy = entropy;
    	this.mSubInflater = (LayoutInflater) entropy.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
    	Qmod qmod = getItem(position);
    	if(convertView == null){
    		convertView = mSubInflater.inflate(R.layout.portrait_list_item, parent, false);
    	}
    	
    	TextView text;
    	ImageView icon;
    	
    	// If the ids belong to views of other types, the ClassCastException is logged and rethrown
    	// as an IllegalStateException.
    	try {
            text = (TextView) convertView.findViewById(R.id.name);
            icon = (ImageView) convertView.findViewById(R.id.image);
        } 
    	catch (ClassCastException e) {
            Log.e("ArrayAdapter", "You must supply a resource ID for a layout containing a TextView and an ImageView");
            throw new IllegalStateException("ImageArrayAdapter requires the resource ID to be a layout containing a TextView and an ImageView", e);
        }
    	
    	icon.setAdjustViewBounds(true);
    	icon.setMaxWidth(64);
    	icon.setMaxHeight(64);
    	
    	// For example, a qmod named "Shield" priced 300 shows "Shield", then "Price: 300" on the
    	// next line.
    	text.setText(qmod.getName()+"\nPrice: "+Integer.toString(qmod.getPrice()));
    	
    	
        // The image is set only when the qmod has an asset; the bitmap comes from
        // entropy.getBitmap.
        if (qmod.getAsset() != null) {
        	icon.setImageBitmap(entropy.getBitmap(qmod.getAsset()));
         }

        return convertView;
    }
}
