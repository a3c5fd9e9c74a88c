/*
 * On destruction, the object is returned to its pool without running the base destroyed step.
 */
package com.belsaro.xfleet.gameobject;

public class RecycleComponent extends GameComponent {

    public RecycleComponent(GameObject object) {
        super(object);
    }

    @Override
    public void destroyed() {
        object.recycle();
    }
}
