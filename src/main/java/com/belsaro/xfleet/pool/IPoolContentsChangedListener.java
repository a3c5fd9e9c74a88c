package com.belsaro.xfleet.pool;

/**
 * Callback used by EntropyPool after put, remove or clear changes its contents.
 */
public interface IPoolContentsChangedListener {
	public void poolContentsChanged(EntropyPool pool);
}
