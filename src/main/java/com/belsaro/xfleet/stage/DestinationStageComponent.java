/*
 * Carries a single destination for its stage; it reacts to no state change and exposes the
 * destination through a public final field and a getter.
 */
package com.belsaro.xfleet.stage;

import com.belsaro.xfleet.Destination;

public class DestinationStageComponent extends StageComponent {

    final public Destination destination;

    public DestinationStageComponent(Stage stage, Destination destination){
        super(stage);
        this.destination = destination;
    }

    public Destination getDestination(){
        return destination;
    }

}
