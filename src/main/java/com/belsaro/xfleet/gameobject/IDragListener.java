/*
 * Callback that receives each new x during a drag, then completion.
 */
package com.belsaro.xfleet.gameobject;

public interface IDragListener {
	public void dragged(float newX);
	public void dragComplete();
}
