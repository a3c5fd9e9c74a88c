/*
 * Holds a bounded set of game objects, with no nulls or duplicates allowed, and hands them out
 * last in, first out. put, remove and clear tell an optional listener about the change, but get
 * does not. recycleAll takes every object that is not already recycling through a fixed series of
 * teardown steps, finishing each step for all objects before starting the next, and then empties
 * the pool.
 */
package com.belsaro.xfleet.pool;

import com.belsaro.fixedsizearray.FixedSizeArray;
import com.belsaro.xfleet.gameobject.GameObject;

public class EntropyPool {
	private final FixedSizeArray<GameObject> list;
	private IPoolContentsChangedListener changeListener;
	
	public EntropyPool(int maxSize) {
		list = new FixedSizeArray<GameObject>(maxSize);
	}
	
	/**
	 * Null and duplicate objects are rejected before the add, so the listener only sees the pool
	 * after a real change.
	 */
	public void put(GameObject o) {
		if(o == null) {
			throw new RuntimeException("Tried to add null to a pool");
		} else if(contains(o)) {
			throw new RuntimeException("Tried to put " + o + " in " + this + " but it's already in.");
		}
		list.add(o);
		if(changeListener != null) {
			changeListener.poolContentsChanged(this);
		}
	}
	
	public GameObject get() throws EmptyPoolException {
		// A null from removeLast is taken to mean the pool is empty; the contains check catches an
		// object that is still listed after its removal.
		GameObject t = list.removeLast();
		if(t == null) {
			throw new EmptyPoolException();
		} else if(contains(t)) {
			throw new RuntimeException("Removed object:" + t + " from pool:" + this + " but it's still in there!");
		}
		return t;
	}
	
	/**
	 * Changes made directly through the returned array bypass the null and duplicate checks and do
	 * not notify the listener.
	 */
	public FixedSizeArray<GameObject> getList() {
		return list;
	}

	public int count() {
		return list.getCount();
	}

	public void recycleAll() {
		// Snapshot sized to the current count; the steps below run over this copy rather than over
		// list itself.
		FixedSizeArray<GameObject> someItems = new FixedSizeArray<GameObject>(list.getCount());
		int con = list.getCount();
		int i = 0;
		//
		// Add everything that is not currently recycling to the recycle list
		//		
		for(i = 0; i < con; i++) {
			if(!list.get(i).isRecycling()) {
				someItems.add(list.get(i));
			}
		}
		//
		// Set everything to remove from active pool immediately
		//
		con = someItems.getCount();
		for(i = 0; i < con; i++) {
			// isRecycling is checked again in each step, so an object that starts recycling during
			// an earlier step is skipped by the remaining ones.
			if(!someItems.get(i).isRecycling()) {
				someItems.get(i).removeFromActivePoolNow();
			}
		}
		//
		// Call pre-recycle method
		//
		for(i = 0; i < con; i++) {
			if(!someItems.get(i).isRecycling()) {
				someItems.get(i).preRecycleNow();
			}
		}
		//
		// Remove from scene
		//
		for(i = 0; i < con; i++) {
			if(!someItems.get(i).isRecycling()) {
				someItems.get(i).removeFromScene();
			}
		}
		//
		// Actually inactivate
		//
		for(i = 0; i < con; i++) {
			if(!someItems.get(i).isRecycling()) {
				someItems.get(i).inactivateNow();
			}
		}
		// Clear out the pool
		clear();
	}

	public boolean contains(GameObject gameObject) {
		return list.find(gameObject, true) != -1;
	}

	public void remove(GameObject gameObject) {
		list.remove(gameObject, true);
		if(contains(gameObject)) {
			// Same guard as in get, for an object that is still listed after removal.
			throw new RuntimeException("Removed object:" + gameObject + " from pool:" + this + " but it's still in there!");
		}
		if(changeListener != null) {
			changeListener.poolContentsChanged(this);
		}
	}

	private void clear() {
		list.clear();
		// Guards the postcondition that nothing survives a clear before the listener is told the
		// pool is empty.
		if(list.getCount() > 0) {
			throw new RuntimeException("Cleared pool " + this + " but it's not empty!");
		}
		if(changeListener != null) {
			changeListener.poolContentsChanged(this);
		}
	}

	public GameObject getFirst() {
		// Returns null on an empty pool instead of reading index 0.
		if(list.getCount() < 1) {
			return null;
		}
		return list.get(0);
	}

	public GameObject getRandom() {
		if(list.getCount() < 1) {
			// Like getFirst, an empty pool gives null rather than being passed to the array's
			// getRandom.
			return null;
		}
		return list.getRandom();
	}

	public void setChangeListener(IPoolContentsChangedListener changeListener) {
		this.changeListener = changeListener;
	}
}
