/*
 * On destruction, the prepared explosion object is moved to the owner's stage, centred on the
 * owner, added to the scene and destroyed at once.
 */
package com.belsaro.xfleet.gameobject;

import com.belsaro.xfleet.util.ObjectUtils;

public class PreparedSpriteExplosionComponent extends GameComponent {
    private final GameObject boom;

    public PreparedSpriteExplosionComponent(GameObject object, GameObject boom) {
        super(object);
        this.boom = boom;
    }

    @Override
    public void destroyed() {
        super.destroyed();
        boom.setStage(object.getStage());
        ObjectUtils.centreOn(boom, ObjectUtils.centreX(object), ObjectUtils.centreY(object));
        boom.addToScene();
        boom.destroyed();
    }
}
