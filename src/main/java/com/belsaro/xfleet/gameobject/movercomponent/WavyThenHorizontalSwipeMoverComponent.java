/*
 * Runs a wavy mover for a random span in [0.5, 1.5), then a horizontal swipe mover for a span of
 * 6.
 */
package com.belsaro.xfleet.gameobject.movercomponent;

import com.belsaro.xfleet.gameobject.GameObject;

public class WavyThenHorizontalSwipeMoverComponent extends SequenceMoverComponent {

    public WavyThenHorizontalSwipeMoverComponent(GameObject object) {
        super(object, new MoverSequence((float) (0.5f + (Math.random())), new WavyMoverComponent(object)));
        addSequence(new MoverSequence(6, new HorizontalSwipeMoverComponent(object)));
    }
}
