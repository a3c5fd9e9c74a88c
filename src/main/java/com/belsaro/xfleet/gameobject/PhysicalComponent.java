/*
 * Tracks hit points for a game object. It destroys the object once, the first time points reach
 * zero, and mirrors the ratio to an optional bar. In a collision, distributeHit makes the receiver
 * exchange hits, so each side loses the other's current points. asNew refills to the current
 * maximum and re-enables collisions.
 */
package com.belsaro.xfleet.gameobject;

public class PhysicalComponent extends GameComponent {
    protected final float baseHitPoints;
    protected float maxHitPoints;
    protected float hitPoints;
    private GameObject bar;
    private boolean enabled;

    public PhysicalComponent(GameObject object, float baseHitPoints) {
        super(object);
        this.baseHitPoints = baseHitPoints;
        this.maxHitPoints = baseHitPoints;
        this.hitPoints = baseHitPoints;
    }

    @Override
    public void asNew() {
        setHitPoints(maxHitPoints);
        enabled = true;
    }

    public void reset() {

    }

    public void distributeHit(GameObject receiver) {
        receiver.physicalComponent.takeHit(object, hitPoints);
    }

    /**
     * The source is hit with this object's points before this object takes damage, and
     * theirHitPoints was read by the caller, so both use values from before the exchange.
     */
    public void takeHit(GameObject source, float theirHitPoints) {
        source.hit(hitPoints);
        object.hit(theirHitPoints);
    }

    public void hit(float hitPoints) {
        setHitPoints(this.hitPoints - hitPoints);
    }

    @Override
    public void destroyed() {
        super.destroyed();
        enabled = false;
    }

    public boolean isDestroyed() {
        return hitPoints <= 0;
    }

    public void replenish(float amount) {
        // Capped at the maximum: 99 of 100 plus 5 gives 100.
        if (hitPoints < maxHitPoints) {
            setHitPoints(Math.min(hitPoints + amount, maxHitPoints));
        }
    }

    public float getHitPointRatio() {
        return hitPoints / maxHitPoints;
    }

    /**
     * A drop to zero or below sets 0 and calls destroyed only if points were above zero; 30 points
     * hit by 50 ends at 0. The bar is updated in every case.
     */
    private void setHitPoints(float hitPoints) {
        if (hitPoints <= 0) {
            if (!isDestroyed()) {
                this.hitPoints = 0;
                object.destroyed();
            }
        } else {
            this.hitPoints = hitPoints;
        }

        if (bar != null) {
            bar.barComponent.valueChanged(getHitPointRatio());
        }
    }

    public float getHitPoints() {
        return hitPoints;
    }

    public float getBaseHitPoints() {
        return baseHitPoints;
    }

    public void setBar(GameObject bar) {
        this.bar = bar;
    }

    /**
     * Hit points are refilled to the new maximum without updating the bar.
     */
    public void changeMaxHitPoints(float maxHitPoints) {
        this.maxHitPoints = maxHitPoints;
        this.hitPoints = maxHitPoints;
    }

    public boolean isValidForCollisions() {
        return enabled && !isDestroyed() && object.isOnScene();
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void resetMaxHitPoints() {
        changeMaxHitPoints(baseHitPoints);
    }
}
