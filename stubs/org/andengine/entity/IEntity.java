/* Plain stand-in for AndEngine's IEntity: a node of the entity tree (no drawing). */
package org.andengine.entity;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.modifier.IEntityModifier;

/**
 * Declares only part of AndEngine's IEntity, which also has members this stub lacks, such as tags,
 * z-index and child sorting.
 */
public interface IEntity extends IUpdateHandler {
	public boolean hasParent();
	public IEntity getParent();
	public void setParent(final IEntity pEntity);

	public int getChildCount();
	public IEntity getChildByIndex(final int pIndex);
	public void attachChild(final IEntity pEntity);
	public boolean detachChild(final IEntity pEntity);

	public float getX();
	public float getY();
	public void setPosition(final IEntity pOtherEntity);
	public void setPosition(final float pX, final float pY);

	public float getRotation();
	public void setRotation(final float pRotation);
	public void setRotationCenter(final float pRotationCenterX, final float pRotationCenterY);

	public float getScaleX();
	public float getScaleY();
	public void setScale(final float pScale);
	public void setScale(final float pScaleX, final float pScaleY);
	public void setScaleX(final float pScaleX);
	public void setScaleY(final float pScaleY);
	public void setScaleCenter(final float pScaleCenterX, final float pScaleCenterY);

	public float getRed();
	public float getGreen();
	public float getBlue();
	public float getAlpha();
	public void setAlpha(final float pAlpha);
	public void setColor(final float pRed, final float pGreen, final float pBlue);
	public void setColor(final float pRed, final float pGreen, final float pBlue, final float pAlpha);

	public boolean isVisible();
	public void setVisible(final boolean pVisible);
	public boolean isIgnoreUpdate();
	public void setIgnoreUpdate(final boolean pIgnoreUpdate);

	public void registerUpdateHandler(final IUpdateHandler pUpdateHandler);
	public boolean unregisterUpdateHandler(final IUpdateHandler pUpdateHandler);
	public void clearUpdateHandlers();

	public void registerEntityModifier(final IEntityModifier pEntityModifier);
	public void clearEntityModifiers();

	public float[] convertLocalToSceneCoordinates(final float pX, final float pY);
	public float[] convertSceneToLocalCoordinates(final float pX, final float pY);
}
