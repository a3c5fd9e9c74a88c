/* Plain stand-in for AndEngine's IOnSceneTouchListener: gets the touches no touch area of the scene handled. */
package org.andengine.entity.scene;

import org.andengine.input.touch.TouchEvent;

public interface IOnSceneTouchListener {
	public boolean onSceneTouchEvent(final Scene pScene, final TouchEvent pSceneTouchEvent);
}
