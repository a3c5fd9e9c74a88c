/*
 * Turns a game object into a touch button by registering itself as one of the object's touchables.
 * Each touch while enabled does three things: it runs an alpha pulse on the sprite that fades down
 * and back up, it plays a click sound, and after a short timer it reports the object's id to the
 * listener on the UI thread.
 */
package com.belsaro.xfleet.gameobject;

import com.belsaro.xfleet.util.ObjectUtils;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.input.touch.TouchEvent;

public class ButtonComponent extends GameComponent implements ITouchable {
	private static final float FADE_TIME = 0.1f;
	private boolean enabled = true;
	private final IButtonListener listener;
	private final SequenceEntityModifier feedback; 
	
	public ButtonComponent(GameObject object, IButtonListener listener) {
		super(object);
		this.listener = listener;
		object.addTouchable(this);
		
		ObjectUtils.enableFade(object);
		
		// One modifier instance is reused for every touch, so touched must reset it before
		// registering it again.
		feedback = new SequenceEntityModifier(
													new AlphaModifier(FADE_TIME, 1.0f,0.3f),
										  			new AlphaModifier(FADE_TIME, 0.3f,1.0f)
										 );
	}
	
	@Override
	public void touched(TouchEvent event, float localX, float localY) {
		if (enabled) {
			feedback.reset();
			object.spriteComponent.getSprite().registerEntityModifier(feedback);
			object.entropy.playSfx("bloop.ogg");
			
			// The 0.2 second delay lets the two 0.1 second fades finish before the listener runs.
			// The handler unregisters itself so it fires only once per touch.
			object.entityComponent.getEntity().registerUpdateHandler(new TimerHandler(0.2f, new ITimerCallback()  {
				  @Override
				  public void onTimePassed(final TimerHandler pTimerHandler) {
					  object.entityComponent.getEntity().unregisterUpdateHandler(pTimerHandler);
					  object.entropy.runOnUiThread(new Runnable() {
						  @Override
						  public void run() {
							  listener.pushed(object.getId());
						  }
					  });
				  }
			}));
		}		
		
	}
	
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
