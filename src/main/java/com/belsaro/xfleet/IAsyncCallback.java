package com.belsaro.xfleet;

/**
 * Callback pair for asynchronous work: the job itself and its completion.
 */
public interface IAsyncCallback {
	public void workToDo();
	public void onComplete();
}
