/*
 * Engine update handler that calls the callback on every tick while ObjectUtils.minY of the object
 * is at or below listenY, and passes this handler to the callback.
 */
package com.belsaro.xfleet;

import com.belsaro.xfleet.gameobject.GameObject;
import com.belsaro.xfleet.util.ObjectUtils;

import org.andengine.engine.handler.IUpdateHandler;

public class PositionHandler implements IUpdateHandler 
{
	final GameObject spriteObject;
	final IPositionCallback callback;
	final float listenY;
	public PositionHandler(GameObject spriteObject, float listenY, IPositionCallback callback) {
		super();
		this.spriteObject = spriteObject;
		this.listenY = listenY;
		this.callback = callback;
		
	}

	@Override
	public void onUpdate(float dt) {
		
		// The check repeats on each update, so the callback fires again every tick while the
		// condition holds.
		if(ObjectUtils.minY(spriteObject) <= listenY){
			callback.onPositionReached(this);
		}

	}

	@Override
	public void reset() {}

}
