/*
 * Declares three callbacks for leftward, rightward and stopped horizontal acceleration.
 */
package org.andengine.engine.handler.physics;

public interface IAccelerationListener {

	public void acceleratingLeft();
	public void acceleratingRight();
	public void stoppedAccelerating();

}
