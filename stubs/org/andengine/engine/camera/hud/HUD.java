/* Plain stand-in for AndEngine's HUD: a scene fixed to the camera; its touches come in camera coordinates. */
package org.andengine.engine.camera.hud;

import org.andengine.entity.scene.Scene;

public class HUD extends Scene {
	public HUD() {
	}
}
