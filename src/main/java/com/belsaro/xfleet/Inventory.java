/*
 * Keeps a set of owned item keys in a HashMap and persists it in the SharedPreferences file named
 * by prefKey, storing each key with the value "true". add, remove and loadFromPref notify the
 * optional callback, while saveToPref writes without notifying.
 */
package com.belsaro.xfleet;

import android.content.Context;
import android.content.SharedPreferences;

import com.belsaro.fixedsizearray.FixedSizeArray;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class Inventory {
	private static final String GOT = "true";
	private final HashMap<String, String> map = new HashMap<String, String>();
	private final int maxNum;
	private final Context context;
	private final String prefKey;
	private IInventoryChangedCallback callback;

	public Inventory(Context context, String key, int maxNum) {
		this.context = context;
		this.prefKey = key;
		this.maxNum = maxNum;
	}

	public void add(String key) {
		addNoCallback(key);
		getList();

		if (callback != null)
			callback.changed();
	}

	private void addNoCallback(String key) {
		// Putting a key already present leaves one entry, yet add still fires the callback, and
		// remove does the same for an absent key.
		map.put(key, GOT);
	}

	public void remove(String key) {
		map.remove(key);
		getList();

		if (callback != null)
			callback.changed();
	}

	public boolean got(String name) {
		getList();
		return map.containsKey(name);
	}

	/**
	 * Builds a fresh array with capacity maxNum on every call; key order follows HashMap iteration
	 * and is not defined.
	 */
	public FixedSizeArray<String> getList() {
		FixedSizeArray<String> returnQueue;

		returnQueue = new FixedSizeArray<String>(maxNum);

		for (Map.Entry<String, String> p : map.entrySet())
			returnQueue.add(p.getKey());

		return returnQueue;
	}

	public void loadFromPref() {
		final SharedPreferences prefs = context.getSharedPreferences(prefKey, Context.MODE_PRIVATE);

		// Only the stored keys matter and their values are ignored; keys already in the map stay,
		// so loading merges rather than replaces.
		for (Map.Entry<String, ?> e : prefs.getAll().entrySet()) {
			addNoCallback(e.getKey());
		}

		if (callback != null)
			callback.changed();
	}

	public void saveToPref() {
		Set<Map.Entry<String, String>> entry = map.entrySet();
		SharedPreferences prefs = context.getSharedPreferences(prefKey, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		// Clearing first makes the saved file mirror the map, so removed keys vanish too; apply
		// writes in the background.
		editor.clear();

		for (Map.Entry<String, String> e : entry) {
			editor.putString(e.getKey(), GOT);
		}

		editor.apply();
	}

	public void setCallback(IInventoryChangedCallback callback) {
		this.callback = callback;
	}
}
