package com.belsaro.xfleet;

import com.belsaro.xfleet.gameobject.GameObject;
import com.belsaro.xfleet.util.ObjectUtils;

import org.andengine.engine.camera.SmoothCamera;

public class ChaseScroller extends BgScroller {
	float y;
	final float initialX;
	final float initialY;
	
	public ChaseScroller(GameObject follow, SmoothCamera camera, Entropy entropy) {
		super(follow, camera, entropy);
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
		// Picks modes in the same order as BackgroundChaseScroller but moves no background. In
		// journey mode the climb depends only on speed and frame time.
		if(approachingFree)
		{
			y = ObjectUtils.centreY(object);
		}
		else if(journey)
		{
			y = camera.getCenterY()-entropy.getJourneySpeed()*pSecondsElapsed;
		}
		
		else //(Not journey or approaching)
		{
			y = ObjectUtils.centreY(object);
		}
		//TODO: Implement offset enabled by offsetting down to accomodate what we shoot and who is behind us instead of player being centered!
		
		camera.setCenter(ObjectUtils.centreX(object), y);
	}
}
