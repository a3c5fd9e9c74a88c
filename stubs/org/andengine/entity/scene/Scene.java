/* Plain stand-in for AndEngine's Scene (no drawing): the root entity of what the engine shows, with a
 * background, an optional child scene, touch areas and a scene touch listener. */
package org.andengine.entity.scene;

import java.util.ArrayList;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.background.Background;
import org.andengine.input.touch.TouchEvent;

public class Scene extends Entity {
	private Background mBackground = new Background();
	private Scene mChildScene;
	private final ArrayList<ITouchArea> mTouchAreas = new ArrayList<ITouchArea>();
	private IOnSceneTouchListener mOnSceneTouchListener;

	public Scene() {
	}

	public Background getBackground() {
		return this.mBackground;
	}

	public void setBackground(final Background pBackground) {
		this.mBackground = pBackground;
	}

	public Scene getChildScene() {
		return this.mChildScene;
	}

	public void setChildScene(final Scene pChildScene) {
		this.mChildScene = pChildScene;
	}

	public void clearChildScene() {
		this.mChildScene = null;
	}

	public void registerTouchArea(final ITouchArea pTouchArea) {
		this.mTouchAreas.add(pTouchArea);
	}

	public boolean unregisterTouchArea(final ITouchArea pTouchArea) {
		return this.mTouchAreas.remove(pTouchArea);
	}

	public void clearTouchAreas() {
		this.mTouchAreas.clear();
	}

	public ArrayList<ITouchArea> getTouchAreas() {
		return this.mTouchAreas;
	}

	public IOnSceneTouchListener getOnSceneTouchListener() {
		return this.mOnSceneTouchListener;
	}

	public void setOnSceneTouchListener(final IOnSceneTouchListener pOnSceneTouchListener) {
		this.mOnSceneTouchListener = pOnSceneTouchListener;
	}

	/** Updates the scene's own tree, then its child scene. */
	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		if (this.mChildScene != null) {
			this.mChildScene.onUpdate(pSecondsElapsed);
		}
	}

	/**
	 * A touch in scene coordinates. A child scene gets it instead, when one is set. Otherwise the touch
	 * areas that contain the point are asked, last registered (topmost) first, until one handles it;
	 * then the scene touch listener.
	 */
	public boolean onSceneTouchEvent(final TouchEvent pSceneTouchEvent) {
		if (this.mChildScene != null) {
			return this.mChildScene.onSceneTouchEvent(pSceneTouchEvent);
		}
		final float x = pSceneTouchEvent.getX();
		final float y = pSceneTouchEvent.getY();
		final ITouchArea[] areas = this.mTouchAreas.toArray(new ITouchArea[0]);
		for (int i = areas.length - 1; i >= 0; i--) {
			final ITouchArea area = areas[i];
			if (area.contains(x, y)) {
				final float[] local = area.convertSceneToLocalCoordinates(x, y);
				final float localX = (local == null) ? x : local[0];
				final float localY = (local == null) ? y : local[1];
				if (area.onAreaTouched(pSceneTouchEvent, localX, localY)) {
					return true;
				}
			}
		}
		if (this.mOnSceneTouchListener != null) {
			return this.mOnSceneTouchListener.onSceneTouchEvent(this, pSceneTouchEvent);
		}
		return false;
	}
}
