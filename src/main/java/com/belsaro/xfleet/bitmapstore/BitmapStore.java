package com.belsaro.xfleet.bitmapstore;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.andengine.util.StreamUtils;

/**
 * This will for all intents and purposes work the same way as the
 * ITextureRegionLibrary, but its job is to alleviate dynload in the vein of who
 * cares how long it takes to load (aka what its own thread for)
 *
 */
public class BitmapStore
{
	/**
	 * Keyed by a caller-chosen id; storing under an existing id replaces the earlier bitmap.
	 */
	private final HashMap<String, Bitmap> storedBitmaps = new HashMap<String, Bitmap>();
	private final Context context;

	public BitmapStore(Context c)
	{
		this.context = c;
	}

	public Bitmap getStoredBitmap(String id)
	{
		// Returns null for an id that was never stored.
		return storedBitmaps.get(id);
	}

	/**
	 * Store a bitmap resource from file into a hashmap
	 * 
	 * @param id
	 *          the string using which you access it
	 * @param theFile
	 *          the file of it
	 */
	public void storeBitmap(String id, String theFile)
	{
		InputStream stream = null;
		try
		{
			// theFile is a path relative to the gfx folder in the app assets.
			stream = new BufferedInputStream(context.getAssets().open("gfx/"+theFile));
			// If the file cannot be decoded, decodeStream returns null and null is stored under
			// the id.
			storedBitmaps.put(id, BitmapFactory.decodeStream(stream));
		}
		catch (IOException e)
		{
			// A missing asset surfaces as an unchecked exception.
			throw new RuntimeException(e);
		}
		finally
		{
			StreamUtils.close(stream);
		}
	}
}
