/*
 * Keeps one inactive pool per object id, each created on its first put with the same capacity.
 * Objects are reset with asNew when stored and are tagged with this set when taken out. An id that
 * was never stored is reported as an empty pool.
 */
package com.belsaro.xfleet.pool;

import com.belsaro.xfleet.gameobject.GameObject;

import java.util.HashMap;

public class EntropyPoolSet {
	private final HashMap<String,EntropyPool> set = new HashMap<String,EntropyPool>();
	private final int capacityPerType;
	
	public EntropyPoolSet(int capacityPerType) {
		this.capacityPerType = capacityPerType;
	}
	
	public GameObject getInactive(String id) throws EmptyPoolException {
		if(set.get(id) == null) {
			throw new EmptyPoolException();
		}
		GameObject o = set.get(id).get();
		o.setInactivePoolSet(this);
		return o;
	}
	
	public void put(GameObject o) {
		o.asNew();
		getPool(o.getId()).put(o);
	}
	
	private EntropyPool getPool(String id) {
		if(set.get(id) == null) {
			EntropyPool pool = new EntropyPool(capacityPerType);
			set.put(id, pool);
			return pool;
		}
		return set.get(id);
	}

	public void clear() {
		// Drops every pool along with its objects; later puts create new pools.
		set.clear();
	}

	/**
	 * Counts pools, not objects: it stays false after every pool has been drained by getInactive.
	 */
	public boolean isEmpty() {
		return set.isEmpty();
	}
}
