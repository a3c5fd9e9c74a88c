/*
 * Static geometry and display helpers for game objects. Bounds, centres and sizes come from the
 * sprite component, and the Raw variants use its raw getters instead. Position, visibility and
 * alpha are set on the entity component's top-level entity. Which edge counts as leading or
 * trailing depends on the sign of the movable component's Y factor.
 */
package com.belsaro.xfleet.util;

import android.opengl.GLES20;

import com.belsaro.xfleet.gameobject.GameObject;

public final class ObjectUtils {

    public static final float dyAbs(final GameObject a, final GameObject b) {
        // Compares top edges only, so objects with the same minY give 0 even when their heights
        // differ.
        return Math.abs(minY(a) - minY(b));
    }

    public static final float dyBow(final GameObject a, final GameObject b) {
        // The result is signed: it is positive when a's leading edge lies at a greater Y than b's.
        return bowY(a) - bowY(b);
    }

    public static final float centreX(final GameObject obj) {
        return minX(obj) + halfWidth(obj);
    }

    public static float centreY(final GameObject obj) {
        return minY(obj) + halfHeight(obj);
    }

    // Y position of the leading edge of the object (e.g. bow)
    public static float bowY(final GameObject obj) {
        // A Y factor of exactly 0 counts as non-positive, so the leading edge is then minY.
        if (obj.movableComponent.getYFactor() > 0) {
            return maxY(obj);
        } else {
            return minY(obj);
        }
    }

    // Y position of the rear edge of the object (e.g. stern)
    public static float sternY(final GameObject obj) {
        if (obj.movableComponent.getYFactor() > 0) {
            return minY(obj);
        } else {
            return maxY(obj);
        }
    }

    public static final float minX(final GameObject obj) {
        return obj.spriteComponent.getX();
    }

    public static final float maxX(final GameObject obj) {
        return minX(obj) + width(obj);
    }

    public static final float minY(final GameObject obj) {
        return obj.spriteComponent.getY();
    }

    public static final float maxY(final GameObject obj) {
        return minY(obj) + height(obj);
    }

    // Centre the object (the top-level entity, at least) on the specified location
    public static final void centreOn(final GameObject entity, final float x, final float y) {
        // The offset is half of the sprite's size. For example, centring a 40x20 sprite on (100,
        // 50) puts the entity at (80, 40).
        entity.entityComponent.getEntity().setPosition(x - halfWidth(entity), y - halfHeight(entity));
    }

    public static final float width(final GameObject obj) {
        return obj.spriteComponent.getWidth();
    }

    public static final float height(final GameObject obj) {
        return obj.spriteComponent.getHeight();
    }

    public static final float halfWidth(final GameObject obj) {
        // Float division, so an odd width gives a half such as 7.5 rather than a truncated value.
        return width(obj) / 2.0f;
    }

    public static final float halfHeight(final GameObject obj) {
        return height(obj) / 2.0f;
    }

    // Returns true if the specified X and Y are within the boundaries of the
    // specified GameObject
    public static boolean contains(final GameObject obj, final float x, final float y) {
        // The comparisons are strict, so a point exactly on an edge counts as outside.
        return x > minX(obj) && x < maxX(obj) && y > minY(obj) && y < maxY(obj);
    }

    public static void show(final GameObject obj) {
        obj.entityComponent.getEntity().setVisible(true);
    }

    public static void hide(final GameObject obj) {
        obj.entityComponent.getEntity().setVisible(false);
    }

    public static void fade(final GameObject obj) {
        obj.entityComponent.getEntity().setAlpha(0.3f);
    }

    public static void unfade(final GameObject obj) {
        obj.entityComponent.getEntity().setAlpha(1.0f);
    }

    public static void enableFade(final GameObject obj) {
        // Sets standard alpha blending: the source is weighted by its alpha and the destination by
        // one minus that alpha.
        obj.spriteComponent.getSprite().setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
    }

    // Return the angle from this object to the specified object. Angle is in
    // radians.
    public static double angleTo(final GameObject a, final GameObject b) {
        return angleTo(a, centreX(b), centreY(b));
    }

    // Return the angle from this object to the specified point. Angle is in
    // radians.
    public static double angleTo(final GameObject obj, final float x, final float y) {
        // Adding PI/2 turns angle 0 toward lower Y. A point straight toward greater X gives PI/2,
        // straight toward greater Y gives PI, and straight toward lower Y gives 0.
        return Math.atan2(y - centreY(obj), x - centreX(obj)) + (Math.PI / 2d);
    }

    /**
     * These mirror the helpers above but build on getXRaw, getYRaw, getWidthRaw and getHeightRaw.
     */
    public static final float centreXRaw(final GameObject obj) {
        return minXRaw(obj) + halfWidthRaw(obj);
    }

    public static float centreYRaw(final GameObject obj) {
        return minYRaw(obj) + halfHeightRaw(obj);
    }

    public static final float minXRaw(final GameObject obj) {
        return obj.spriteComponent.getXRaw();
    }

    public static final float maxXRaw(final GameObject obj) {
        return minXRaw(obj) + widthRaw(obj);
    }

    public static final float minYRaw(final GameObject obj) {
        return obj.spriteComponent.getYRaw();
    }

    public static final float maxYRaw(final GameObject obj) {
        return minYRaw(obj) + heightRaw(obj);
    }

    public static final float widthRaw(final GameObject obj) {
        return obj.spriteComponent.getWidthRaw();
    }

    public static final float heightRaw(final GameObject obj) {
        return obj.spriteComponent.getHeightRaw();
    }

    public static final float halfWidthRaw(final GameObject obj) {
        return widthRaw(obj) / 2.0f;
    }

    public static final float halfHeightRaw(final GameObject obj) {
        return heightRaw(obj) / 2.0f;
    }

}
