/*
 * A destroyed wingman stops, loses movement and weapons, and is recycled five seconds later by a
 * timer on its entity.
 */
package com.belsaro.xfleet.gameobject;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;

public class WingmanComponent extends GameComponent {
	final ITimerCallback callback;
	final TimerHandler handler;

	public WingmanComponent(GameObject object) {
		super(object);
		this.callback = new ITimerCallback() {
			@Override
			public void onTimePassed(final TimerHandler pTimerHandler) {
				// The handler unregisters itself, so the callback runs only once per registration.
				object.entityComponent.getEntity().unregisterUpdateHandler(pTimerHandler);				
				object.recycle();
			}			 
		};
	
		this.handler = new TimerHandler(5, this.callback);	
	}

	@Override
	public void destroyed() {
		object.movableComponent.allStop();
		object.setMovementEnabled(false);
		object.weaponsComponent.setEnabled(false);
		// Rewinds the reused timer to a full five seconds.
		handler.reset();
		object.entityComponent.getEntity().registerUpdateHandler(handler);
	}

}
