/*
 * Callback run at the start of Node.finished, before the short-circuit check.
 */
package com.belsaro.xfleet.node;

public interface IOnNodeFinishListener {
	
	public void onNodeFinish();

}
