/*
 * Moves the camera to follow a game object each frame, and moves a two-axis parallax background
 * with it. It follows the mode flags kept by BgScroller, and does nothing while suspended.
 */
package com.belsaro.xfleet;

import com.belsaro.xfleet.gameobject.GameObject;
import com.belsaro.xfleet.util.ObjectUtils;

import org.andengine.engine.camera.SmoothCamera;
import org.andengine.entity.scene.background.XyParallaxBackground;

public class BackgroundChaseScroller extends BgScroller {
	protected final XyParallaxBackground parallaxBackground;
	float y;
	final float initialX;
	final float initialY;
	
	public BackgroundChaseScroller(GameObject follow, SmoothCamera camera,
			XyParallaxBackground bgParallax, Entropy entropy) {
		super(follow, camera, entropy);
		this.parallaxBackground = bgParallax;
		
		// The object's starting corner is the zero point for the parallax offset computed in
		// onUpdate.
		initialX = ObjectUtils.minX(follow);
		initialY = ObjectUtils.minY(follow);
		
		//initialize the camera position (so it can smoothly move after that)
		camera.setCenterDirect(ObjectUtils.centreX(follow), ObjectUtils.centreY(follow)-camera.getHeight()/2 +ObjectUtils.height(follow));
	}
	
	@Override
	public void reset()
	{
	}
	
	@Override
	public void onUpdate(float pSecondsElapsed) {
		if(suspended)
			return;
		if(approachingFree)
		{
			y = ObjectUtils.centreY(object);
			// The background moves half as far as the object: if the object is 40 units right of
			// its start, the X parallax value is -20.
			parallaxBackground.setParallaxValue((initialX-ObjectUtils.minX(object))/2,(initialY-ObjectUtils.minY(object))/2);
		}
		else if(journey)
		{
			// The camera center moves toward lower Y by journey speed times elapsed seconds,
			// whatever the object's Y is. The background offset grows by that step divided by 1.5.
			y = camera.getCenterY()-entropy.getJourneySpeed()*pSecondsElapsed;
			parallaxBackground.offsetParallaxValueY(entropy.getJourneySpeed()*pSecondsElapsed/1.5f);
		}
		
		else //(Not journey or approaching)
		{
			y = ObjectUtils.centreY(object);
			parallaxBackground.setParallaxValue((initialX-ObjectUtils.minX(object))/2,(initialY-ObjectUtils.minY(object))/2); //bg offset is subtle
		}
		
		camera.setCenterDirect(ObjectUtils.centreX(object), y);
	}
}
