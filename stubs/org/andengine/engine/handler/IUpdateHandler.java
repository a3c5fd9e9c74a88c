/* Plain stand-in for AndEngine's IUpdateHandler: something updated every engine step. */
package org.andengine.engine.handler;

public interface IUpdateHandler {
	public void onUpdate(float pSecondsElapsed);
	public void reset();
}
