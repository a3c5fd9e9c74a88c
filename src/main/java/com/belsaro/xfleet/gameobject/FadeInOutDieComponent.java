package com.belsaro.xfleet.gameobject;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.IEntity;

/**
 * Parameters are the times since set-up at which
 * fading in ends,
 * fading out starts,
 * the object dies
 *
 */
public class FadeInOutDieComponent extends GameComponent implements IUpdateHandler {

	private float secondsSinceSetUp = 0;
	private final float timeIn;
	private final float timeOn;
	private final float timeOut; 
	
	public FadeInOutDieComponent(GameObject object, float timeIn, float timeOn, float timeOut) {
		super(object);
		object.addUpdater(this);
		this.timeIn = timeIn;
		this.timeOn = timeOn;
		this.timeOut = timeOut;
	}
	
	@Override
	public void onUpdate(float secondsElapsed) {

		// Once secondsSinceSetUp reaches timeOut, the object is recycled.
		if(secondsSinceSetUp >= timeOut) {
			object.recycle();
		} else {
			if (secondsSinceSetUp >= timeOn) {
				IEntity entity = object.entityComponent.getEntity();
				// Fade-out ramps alpha from 1 at timeOn down to 0 at timeOut.
				entity.setAlpha( (timeOut-secondsSinceSetUp)/(timeOut - timeOn));
			} else if (!(secondsSinceSetUp >= timeIn)) {
				// Fade-in ramps alpha from 0 to 1; with timeIn 2, alpha is 0.5 after one second.
				object.entityComponent.getEntity().setAlpha(secondsSinceSetUp/timeIn);
			}
		}

		// The clock advances after the checks, so the first update sees 0 and sets alpha 0.
		secondsSinceSetUp += secondsElapsed;
	}

	
	/**
	 * Both reset and asNew restart the clock and restore full alpha.
	 */
	@Override
	public void reset() {
		asNew();
	}

	@Override
	public void asNew() {
		secondsSinceSetUp = 0;
		object.entityComponent.getEntity().setAlpha(1f);
	}
}
