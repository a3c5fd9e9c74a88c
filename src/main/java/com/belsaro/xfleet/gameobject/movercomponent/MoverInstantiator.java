/*
 * Maps a mover name from game data to a new MoverComponent for the given object, passing entropy
 * only to the types whose constructors take it. Names are compared exactly and case-sensitively in
 * a fixed if/else chain. Any name that does not match, including a misspelling, yields a
 * StayAggressiveMoverComponent rather than an error.
 */
package com.belsaro.xfleet.gameobject.movercomponent;

import com.belsaro.xfleet.Entropy;
import com.belsaro.xfleet.gameobject.GameObject;

public class MoverInstantiator
{
	/**
	 * These constants hold the same strings as the literals tested in getMover; only two of the
	 * names have constants.
	 */
	public static final String DRONE = "drone";
	public static final String SOMETIMES_AGGRESSIVE = "sometimes_aggressive";

	/**
	 * A null name throws NullPointerException at the first equals call, because the method is
	 * called on the name.
	 */
	public static MoverComponent getMover(GameObject object, Entropy entropy, String moverComponentName)
	{
		// Each call builds a fresh instance, so objects never share one mover's timers or state.
		if (moverComponentName.equals("drone")) {
			return new DroneMoverComponent(object, entropy);
		} else if (moverComponentName.equals("aggressive")) {
			return new AggressiveMoverComponent(object, entropy);			
		} else if (moverComponentName.equals("boss_stay_aggressive")) {
			return new BossStayAggressiveMoverComponent(object, entropy);			
		} else if (moverComponentName.equals("boss_keep_distance")) {
			return new BossKeepDistanceMoverComponent(object, entropy);	
		} else if (moverComponentName.equals("boss_sequence_one")) {
			return new BossSequenceOneMoverComponent(object, entropy);	
		} else if (moverComponentName.equals("boss_sequence_two")) {
			return new BossSequenceTwoMoverComponent(object, entropy);				
		} else if (moverComponentName.equals("circle")) {
			return new CircleMoverComponent(object, entropy);
		} else if (moverComponentName.equals("down_swipe")) {
			return new HorizontalSwipeMoverComponent(object);
		} else if (moverComponentName.equals("follow")) {
			return new FollowMoverComponent(object, entropy);
		} else if (moverComponentName.equals("horizontal_swipe")) {
			return new HorizontalSwipeMoverComponent(object);
		} else if (moverComponentName.equals("hover")) {
			return new HoverMoverComponent(object, entropy);
		} else if (moverComponentName.equals("keep_distance_then_follow")) {
			return new KeepDistanceThenFollowMoverComponent(object, entropy);
		} else if (moverComponentName.equals("wavy_then_horizontal_swipe")) {
			// Like horizontal_swipe, random_horizontal and wavy, this constructor takes only the
			// object.
			return new WavyThenHorizontalSwipeMoverComponent(object);
		} else if (moverComponentName.equals("keep_distance")) {
			return new KeepDistanceMoverComponent(object, entropy);
		} else	if (moverComponentName.equals("random_horizontal")) {
			return new RandomHorizontalMoverComponent(object);
		} else	if (moverComponentName.equals("sometimes_aggressive")) {
				return new SometimesAggressiveMoverComponent(object, entropy);
		} else	if (moverComponentName.equals("square")) {
			return new SquareMoverComponent(object, entropy);
		} else	if (moverComponentName.equals("test")) {
			return new TestMoverComponent(object, entropy);
		} else if (moverComponentName.equals("wall")) {
			return new WallMoverComponent(object, entropy);
		} else if (moverComponentName.equals("wavy")) {
			return new WavyMoverComponent(object);
		} else if (moverComponentName.equals("battle")) {
			return new BattleMoverComponent(object, entropy);
		} 
		
		else
		{
			return new StayAggressiveMoverComponent(object, entropy);
		}
	}
}
