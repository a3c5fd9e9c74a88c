/*
 * Holds an integer state that starts at -1. When it is set to a different value, it calls the one
 * listener registered for that value, then the stateChanged hook that subclasses may override.
 */
package com.belsaro.xfleet;

import java.util.HashMap;

public abstract class Stateful
{
	public static final int STATE_UNINITIALISED = -1;
	public static final int STATE_INITIALISED = 0;

	private int state = STATE_UNINITIALISED;
	private final HashMap<Integer, IStateListener> stateListeners = new HashMap<Integer, IStateListener>();

	public synchronized void setState(int theState)
	{
		// Setting the current value again does nothing, so listeners and the hook run only on a
		// real change.
		if (state != theState)
		{
			state = theState;

			if (stateListeners.get(state) != null)
			{
				stateListeners.get(state).stateSet();
			}

			stateChanged(state);
		}
	}
	
	protected void stateChanged(int state)
	{
		
	}

	public void addStateListener(int state, IStateListener el)
	{
		// Keyed by state, so a second listener for the same state replaces the first.
		stateListeners.put(state, el);
	}

	public int getState()
	{
		return state;
	}

	public void clearStateListeners()
	{
		stateListeners.clear();
	}
}
