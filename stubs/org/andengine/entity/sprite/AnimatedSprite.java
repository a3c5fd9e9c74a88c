/* Plain stand-in for AndEngine's AnimatedSprite (no drawing): a sprite of a tiled region that keeps its current
 * tile and steps through an animation's frames as game time passes. */
package org.andengine.entity.sprite;

import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class AnimatedSprite extends Sprite {
	public static final int LOOP_CONTINUOUSLY = -1;

	private int mCurrentTileIndex;
	private boolean mAnimationRunning;
	private boolean mAnimationStarted;
	private long[] mFrameDurations;
	private int[] mFrames;
	private int mLoopCount;
	private int mRemainingLoopCount;
	private int mFrameIndex;
	private long mAnimationProgress;
	private IAnimationListener mAnimationListener;

	public AnimatedSprite(final float pX, final float pY, final float pWidth, final float pHeight, final TiledTextureRegion pTiledTextureRegion, final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pWidth, pHeight, pTiledTextureRegion, pVertexBufferObjectManager);
	}

	public TiledTextureRegion getTiledTextureRegion() {
		return (TiledTextureRegion) this.mTextureRegion;
	}

	public int getTileCount() {
		return this.getTiledTextureRegion().getTileCount();
	}

	public int getCurrentTileIndex() {
		return this.mCurrentTileIndex;
	}

	public void setCurrentTileIndex(final int pCurrentTileIndex) {
		this.mCurrentTileIndex = pCurrentTileIndex;
	}

	public boolean isAnimationRunning() {
		return this.mAnimationRunning;
	}

	public void animate(final long[] pFrameDurations, final int[] pFrames, final int pLoopCount) {
		this.animate(pFrameDurations, pFrames, pLoopCount, null);
	}

	/** Shows pFrames (tile indices) for pFrameDurations ms each; then repeats pLoopCount more times (LOOP_CONTINUOUSLY: forever). */
	public void animate(final long[] pFrameDurations, final int[] pFrames, final int pLoopCount, final IAnimationListener pAnimationListener) {
		// No lengths are checked here, unlike the engine, which throws an IllegalArgumentException
		// when pFrameDurations and pFrames differ in length.
		this.mFrameDurations = pFrameDurations;
		this.mFrames = pFrames;
		this.mLoopCount = pLoopCount;
		this.mRemainingLoopCount = pLoopCount;
		this.mAnimationListener = pAnimationListener;
		this.mFrameIndex = 0;
		this.mAnimationProgress = 0;
		this.mAnimationStarted = false;
		this.mAnimationRunning = pFrames.length > 0;
		if (this.mAnimationRunning) {
			this.mCurrentTileIndex = pFrames[0];
		}
	}

	public void stopAnimation() {
		this.mAnimationRunning = false;
	}

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		if (this.mAnimationRunning) {
			// Each update is rounded to whole milliseconds. For example, 0.0166 s counts as 17 ms,
			// so at that rate the animation runs about 2% fast. The engine adds exact nanoseconds
			// instead.
			this.updateAnimation(Math.round(pSecondsElapsed * 1000));
		}
	}

	private void updateAnimation(final long pMillis) {
		final IAnimationListener listener = this.mAnimationListener;
		if (!this.mAnimationStarted) {
			this.mAnimationStarted = true;
			if (listener != null) {
				listener.onAnimationStarted(this, this.mLoopCount);
			}
		}
		long total = 0;
		for (final long duration : this.mFrameDurations) {
			total += duration;
		}
		this.mAnimationProgress += pMillis;
		final boolean continuous = this.mLoopCount == LOOP_CONTINUOUSLY;
		while (this.mAnimationProgress >= total) {
			if (total <= 0 || (!continuous && this.mRemainingLoopCount <= 0)) {
				this.setFrame(this.mFrames.length - 1);
				this.mAnimationRunning = false;
				if (listener != null) {
					listener.onAnimationFinished(this);
				}
				return;
			}
			if (!continuous) {
				this.mRemainingLoopCount--;
			}
			this.mAnimationProgress -= total;
			if (listener != null) {
				listener.onAnimationLoopFinished(this, this.mRemainingLoopCount, this.mLoopCount);
			}
		}
		long end = 0;
		int frame = 0;
		while (frame < this.mFrameDurations.length - 1) {
			end += this.mFrameDurations[frame];
			if (this.mAnimationProgress < end) {
				break;
			}
			frame++;
		}
		this.setFrame(frame);
	}

	private void setFrame(final int pFrameIndex) {
		final int oldFrameIndex = this.mFrameIndex;
		this.mFrameIndex = pFrameIndex;
		this.mCurrentTileIndex = this.mFrames[pFrameIndex];
		if (oldFrameIndex != pFrameIndex && this.mAnimationListener != null) {
			this.mAnimationListener.onAnimationFrameChanged(this, oldFrameIndex, pFrameIndex);
		}
	}

	public static interface IAnimationListener {
		public void onAnimationStarted(final AnimatedSprite pAnimatedSprite, final int pInitialLoopCount);
		public void onAnimationFrameChanged(final AnimatedSprite pAnimatedSprite, final int pOldFrameIndex, final int pNewFrameIndex);
		public void onAnimationLoopFinished(final AnimatedSprite pAnimatedSprite, final int pRemainingLoopCount, final int pInitialLoopCount);
		public void onAnimationFinished(final AnimatedSprite pAnimatedSprite);
	}
}
