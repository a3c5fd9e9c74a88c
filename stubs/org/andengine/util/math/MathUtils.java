/* Plain stand-in for AndEngine's MathUtils. */
package org.andengine.util.math;

public class MathUtils {
	public static float degToRad(final float pDegree) {
		return (float) Math.toRadians(pDegree);
	}
}
