/*
 * Checked exception thrown when a pool has no object to hand out.
 */
package com.belsaro.xfleet.pool;

public class EmptyPoolException extends Exception {

	private static final long serialVersionUID = -3384325063634153707L;

}
