/*
 * Makes a game object's sprite a touch area in an AndEngine scene. addToScene registers it and
 * turns handling on; removeFromScene turns handling off and unregisters it. The scene hit-tests
 * with contains, which uses the sprite's current bounds inset by four offsets. A hit first
 * notifies the optional listener, then goes to the owning object, whose answer is returned to the
 * scene.
 */
package com.belsaro.xfleet.gameobject.touchcomponent;

import com.belsaro.xfleet.gameobject.GameComponent;
import com.belsaro.xfleet.gameobject.GameObject;
import com.belsaro.xfleet.gameobject.ITouchListener;

import org.andengine.entity.scene.ITouchArea;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;

public class TouchComponent extends GameComponent implements ITouchArea {
    private final Scene scene;
    /**
     * Starts false, so touches are ignored until addToScene or setEnabled(true) runs.
     */
    private boolean enabled = false;
    private ITouchListener listener = null;

    /**
     * Insets from each sprite edge: positive values shrink the hit box and negative values grow
     * it.
     */
    private final float mLeftOffset;
    private final float mRightOffset;
    private final float mTopOffset;
    private final float mBottomOffset;

    public TouchComponent(GameObject pGameObject, Scene scene, float pLeftOffset, float pRightOffset, float pTopOffset, float pBottomOffset) {
        super(pGameObject);
        this.scene = scene;
        this.mLeftOffset = pLeftOffset;
        this.mRightOffset = pRightOffset;
        this.mTopOffset = pTopOffset;
        this.mBottomOffset = pBottomOffset;
    }

    public TouchComponent(GameObject pGameObject, Scene scene) {
        this(pGameObject, scene, 0.0f, 0.0f, 0.0f, 0.0f);
    }

    @Override
    public void addToScene() {
        super.addToScene();
        enabled = true;
        // A null scene is allowed; the enabled flag still changes, but nothing is registered.
        if (this.scene != null) {
            this.scene.registerTouchArea(this);
        }
    }

    @Override
    public void removeFromScene() {
        super.removeFromScene();
        this.enabled = false;
        if (this.scene != null) {
            this.scene.unregisterTouchArea(this);
        }
    }

    /**
     * The comparisons are strict, so points on an edge miss. For example, a sprite at x=100 with
     * width 50, left offset 5 and right offset 10 is hit only for 105 < x < 140.
     */
    @Override
    public boolean contains(float pX, float pY)
    {
        // hit test against the sprite bounds, shrunk by the configured offsets
        return pX > (object.spriteComponent.getSprite().getX() + this.mLeftOffset) && pX < (object.spriteComponent.getSprite().getX() + object.spriteComponent.getSprite().getWidth() - this.mRightOffset) && pY > (object.spriteComponent.getSprite().getY() + this.mTopOffset) && pY < (object.spriteComponent.getSprite().getY() + object.spriteComponent.getSprite().getHeight() - this.mBottomOffset);
    }

    @Override
    public float[] convertSceneToLocalCoordinates(float pX, float pY)
    {
        return object.spriteComponent.getSprite().convertSceneToLocalCoordinates(pX, pY);
    }

    @Override
    public float[] convertLocalToSceneCoordinates(float pX, float pY)
    {
        return object.spriteComponent.getSprite().convertLocalToSceneCoordinates(pX, pY);
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        // When disabled, the event returns false even if the area is still registered, and neither
        // the listener nor the object sees it.
        if (enabled ) {
            if (listener != null) {
              listener.onTouch(pSceneTouchEvent);
            }
            return object.onAreaTouched( pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY );
        }
        return false;
    }

    public void setEnabled(boolean pEnabled) {
        this.enabled = pEnabled;
    }

    public void setListener(ITouchListener pListener) {
        this.listener = pListener;
    }
}
