/* Plain stand-in for AndEngine's Engine (no drawing): while started it steps on the main Looper, posting
 * itself with a Handler every 1/stepsPerSecond s. A step runs the queued runOnUpdateThread runnables, the
 * engine's update handlers, the scene and the camera (with its HUD). Touches from the render view become
 * TouchEvents for the camera's HUD first, then the scene. */
package org.andengine.engine;

import java.util.ArrayList;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;

import org.andengine.audio.music.MusicManager;
import org.andengine.audio.sound.SoundManager;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.FontManager;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Engine {
	private static final int STEPS_PER_SECOND_DEFAULT = 60;

	private final EngineOptions mEngineOptions;
	private final Camera mCamera;
	private Scene mScene;
	private boolean mRunning;
	private boolean mStepPosted;
	private final float mStepSeconds;
	private final long mStepMillis;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final ArrayList<IUpdateHandler> mUpdateHandlers = new ArrayList<IUpdateHandler>();
	private final ArrayList<Runnable> mUpdateThreadRunnables = new ArrayList<Runnable>();

	private final TextureManager mTextureManager = new TextureManager();
	private final FontManager mFontManager = new FontManager();
	private final SoundManager mSoundManager = new SoundManager();
	private final MusicManager mMusicManager = new MusicManager();
	private final VertexBufferObjectManager mVertexBufferObjectManager = new VertexBufferObjectManager();

	private final Runnable mStep = new Runnable() {
		@Override
		public void run() {
			Engine.this.mStepPosted = false;
			if (Engine.this.mRunning) {
				Engine.this.onUpdate(Engine.this.mStepSeconds);
				Engine.this.postStep();
			}
		}
	};

	public Engine(final EngineOptions pEngineOptions) {
		this(pEngineOptions, STEPS_PER_SECOND_DEFAULT);
	}

	protected Engine(final EngineOptions pEngineOptions, final int pStepsPerSecond) {
		this.mEngineOptions = pEngineOptions;
		this.mCamera = pEngineOptions.getCamera();
		this.mStepSeconds = 1f / pStepsPerSecond;
		this.mStepMillis = Math.max(1, Math.round(1000f / pStepsPerSecond));
	}

	public Camera getCamera() {
		return this.mCamera;
	}

	public Scene getScene() {
		return this.mScene;
	}

	public void setScene(final Scene pScene) {
		this.mScene = pScene;
	}

	public TextureManager getTextureManager() {
		return this.mTextureManager;
	}

	public FontManager getFontManager() {
		return this.mFontManager;
	}

	public SoundManager getSoundManager() {
		return this.mSoundManager;
	}

	public MusicManager getMusicManager() {
		return this.mMusicManager;
	}

	public VertexBufferObjectManager getVertexBufferObjectManager() {
		return this.mVertexBufferObjectManager;
	}

	// ===== Running =====

	public synchronized boolean isRunning() {
		return this.mRunning;
	}

	public synchronized void start() {
		if (!this.mRunning) {
			this.mRunning = true;
			this.postStep();
		}
	}

	public synchronized void stop() {
		if (this.mRunning) {
			this.mRunning = false;
			this.mHandler.removeCallbacks(this.mStep);
			this.mStepPosted = false;
		}
	}

	private synchronized void postStep() {
		if (this.mRunning && !this.mStepPosted) {
			this.mStepPosted = true;
			this.mHandler.postDelayed(this.mStep, this.mStepMillis);
		}
	}

	/** Queued; runs at the start of the next step (only while the engine runs). */
	public void runOnUpdateThread(final Runnable pRunnable) {
		synchronized (this.mUpdateThreadRunnables) {
			this.mUpdateThreadRunnables.add(pRunnable);
		}
	}

	public void registerUpdateHandler(final IUpdateHandler pUpdateHandler) {
		this.mUpdateHandlers.add(pUpdateHandler);
	}

	public boolean unregisterUpdateHandler(final IUpdateHandler pUpdateHandler) {
		return this.mUpdateHandlers.remove(pUpdateHandler);
	}

	protected void onUpdate(final float pSecondsElapsed) {
		final Runnable[] runnables;
		synchronized (this.mUpdateThreadRunnables) {
			runnables = this.mUpdateThreadRunnables.toArray(new Runnable[0]);
			this.mUpdateThreadRunnables.clear();
		}
		for (final Runnable runnable : runnables) {
			runnable.run();
		}
		for (final IUpdateHandler handler : this.mUpdateHandlers.toArray(new IUpdateHandler[0])) {
			handler.onUpdate(pSecondsElapsed);
		}
		if (this.mScene != null) {
			this.mScene.onUpdate(pSecondsElapsed);
		}
		this.mCamera.onUpdate(pSecondsElapsed);
	}

	// ===== Touch =====

	/**
	 * A MotionEvent of a view pViewWidth x pViewHeight pixels. Its point is scaled to the camera's size;
	 * the camera's HUD gets it first, then the scene in scene coordinates. Taken (true) while the engine
	 * runs, ignored (false) while it is stopped.
	 */
	public boolean onTouch(final MotionEvent pMotionEvent, final int pViewWidth, final int pViewHeight) {
		if (!this.isRunning()) {
			return false;
		}
		final int index = pMotionEvent.getActionIndex();
		int action = pMotionEvent.getActionMasked();
		if (action == MotionEvent.ACTION_POINTER_DOWN) {
			action = TouchEvent.ACTION_DOWN;
		} else if (action == MotionEvent.ACTION_POINTER_UP) {
			action = TouchEvent.ACTION_UP;
		}
		float x = pMotionEvent.getX(index);
		float y = pMotionEvent.getY(index);
		if (pViewWidth > 0 && pViewHeight > 0) {
			x = x * this.mCamera.getCameraSceneWidth() / pViewWidth;
			y = y * this.mCamera.getCameraSceneHeight() / pViewHeight;
		}
		final TouchEvent touchEvent = TouchEvent.obtain(x, y, action, pMotionEvent.getPointerId(index), pMotionEvent);
		final HUD hud = this.mCamera.getHUD();
		if ((hud == null || !hud.onSceneTouchEvent(touchEvent)) && this.mScene != null) {
			this.mCamera.convertCameraSceneToSceneTouchEvent(touchEvent);
			this.mScene.onSceneTouchEvent(touchEvent);
		}
		return true;
	}
}
