/*
 * Pays a credit reward when its object is destroyed: it adds the credits, plays a coin sound, and
 * resets a prebuilt text object showing the amount, placed 240 below the object's y, then moves it
 * up. pickedUp goes through object.destroyed, so every component reacts.
 */
package com.belsaro.xfleet.gameobject;

import com.belsaro.xfleet.ObjectFactory;

public class LootComponent extends GameComponent {
	private final int reward;
	private final GameObject text;
	
	public LootComponent(GameObject object, int reward){
		super(object);
		this.reward = reward;
		this.text = ObjectFactory.getText(object.entropy, String.valueOf(reward), object.entropy.rewardFont);		
	}
	
	@Override
	public void destroyed(){
		object.entropy.getState().incrementCredits(reward);
		object.entropy.playSfx("coin.ogg");
		text.asNew();
		text.entityComponent.entity.setPosition(object.entityComponent.entity.getX(), object.entityComponent.entity.getY()-240.0f);
		// addToScene throws if the text is already on the scene, so the reused text is added only
		// when it is off.
		if(!text.isOnScene())
			text.addToScene();
		text.movableComponent.moveUp(1.0f);
	}
	
	public void pickedUp(){
		object.destroyed();
	}

}
