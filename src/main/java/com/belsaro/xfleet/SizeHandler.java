/*
 * Watches a fixed-size array from the engine's update loop and calls the callback once, on the
 * first update where the array's count equals the target size.
 */
package com.belsaro.xfleet;

import com.belsaro.fixedsizearray.FixedSizeArray;

import org.andengine.engine.handler.IUpdateHandler;

public class SizeHandler implements IUpdateHandler 
{
	final FixedSizeArray<?> listenList;
	final int listenSize;
	final ISizeCallback callback;
	private boolean done = false;
	public SizeHandler(FixedSizeArray<?> list, int listenSize, ISizeCallback callback)
	{
		this.listenList = list;
		this.listenSize = listenSize;
		this.callback = callback;
	}
	@Override
	public void onUpdate(float pSecondsElapsed) 
	{
		if (!done && listenList.getCount() == listenSize) 
		{
			callback.onSizeReached(this);
			// Set after the callback and never cleared, because reset() does nothing, so the
			// callback fires at most once per handler.
			done = true;
		}
	}

	@Override
	public void reset() 
	{
	}

}
