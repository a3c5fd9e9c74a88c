/* Plain stand-in for AndEngine's SimpleLayoutGameActivity: the content view comes from a layout holding the render
 * view, and the game gives its resources and scene by plain methods instead of callbacks. */
package org.andengine.ui.activity;

import org.andengine.entity.scene.Scene;
import org.andengine.opengl.view.RenderSurfaceView;

public abstract class SimpleLayoutGameActivity extends BaseGameActivity {
	protected abstract int getLayoutID();

	protected abstract int getRenderSurfaceViewID();

	public abstract void onCreateResources();

	public abstract Scene onCreateScene();

	@Override
	protected void onSetContentView() {
		this.setContentView(this.getLayoutID());
		this.mRenderSurfaceView = (RenderSurfaceView) this.findViewById(this.getRenderSurfaceViewID());
		this.mRenderSurfaceView.setRenderer(this.mEngine);
	}

	@Override
	public final void onCreateResources(final OnCreateResourcesCallback pOnCreateResourcesCallback) {
		this.onCreateResources();
		pOnCreateResourcesCallback.onCreateResourcesFinished();
	}

	@Override
	public final void onCreateScene(final OnCreateSceneCallback pOnCreateSceneCallback) {
		pOnCreateSceneCallback.onCreateSceneFinished(this.onCreateScene());
	}

	@Override
	public final void onPopulateScene(final Scene pScene, final OnPopulateSceneCallback pOnPopulateSceneCallback) {
		pOnPopulateSceneCallback.onPopulateSceneFinished();
	}
}
