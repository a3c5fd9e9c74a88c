/*
 * Holds one particle effect definition read from the attributes of an XML element and builds the
 * matching spawn component for a game object. The constructor reads the attributes once and, when
 * type is "state", turns the state names into GameObject state numbers. getComponent later picks
 * the component class from type and hands it the stored particles name, timings and position.
 */
package com.belsaro.xfleet.factory;

import com.belsaro.xfleet.DynamicLoader;
import com.belsaro.xfleet.gameobject.GameObject;
import com.belsaro.xfleet.gameobject.JourneyApproachParticleSpawnComponent;
import com.belsaro.xfleet.gameobject.JourneyParticleSpawnComponent;
import com.belsaro.xfleet.gameobject.ParticleSpawnComponent;
import com.belsaro.xfleet.gameobject.StateParticleSpawnComponent;
import com.belsaro.xfleet.stage.Stage;
import com.belsaro.xfleet.texture.TextureController;

import org.andengine.util.SAXUtils;
import org.xml.sax.Attributes;

public class ParticleData {

	public final String asset;
	public final String particles;
	public final float secondsStop;
	public final float secondsRecycle;
	/**
	 * Set only for the state type; for every other type, onState and offState keep the int default
	 * 0.
	 */
	public int onState;
	public int offState;
	public final String position;
	public final String type;

	// attributes
	private static final String ASSET = "asset";
	private static final String PARTICLES = "particles";
	private static final String SECONDS_STOP = "secondsStop";
	private static final String SECONDS_RECYCLE = "secondsRecycle";
	private static final String POSITION = "position";
	private static final String TYPE = "type";
	private static final String ON_STATE = "onState";
	private static final String OFF_STATE = "offState";
	private final static String TYPE_JOURNEY = "journey";
	private final static String TYPE_STATE = "state";
	private final static String TYPE_JOURNEY_APPROACH = "journey_approach";
	
	/**
	 * Marks an absent type or state; getStateInt maps it to -1.
	 */
	private static final String STATE_NULL = "_null";
	private static final String STATE_HIT = "hit";
	private static final String STATE_DESTROYED = "destroyed";
	private static final String STATE_SHIELD_ON = "shield_on";
	private static final String STATE_SHIELD_OFF = "shield_off";
	private static final String STATE_OVERLOAD_ON = "overload_on";
	private static final String STATE_OVERLOAD_OFF = "overload_off";
	private static final String STATE_REGENERATION_FIELD_ON = "regeneration_field_on";
	private static final String STATE_REGENERATION_FIELD_OFF = "regeneration_field_off";
	private static final String STATE_SLIPSTREAM_ON = "slipstream_on";
	private static final String STATE_SLIPSTREAM_OFF = "slipstream_off";
	private static final String STATE_RAGE_ON = "rage_on";
	private static final String STATE_RAGE_OFF = "rage_off";
	
	public ParticleData(Attributes attr) {
		asset = SAXUtils.getAttributeOrThrow(attr, ASSET);
		particles = SAXUtils.getAttributeOrThrow(attr, PARTICLES);
		// When type is absent it takes the null marker, which getComponent treats like any
		// unrecognised type.
		type = SAXUtils.getAttribute(attr, TYPE, STATE_NULL);
		// secondsStop and secondsRecycle are required floats; a missing or non-numeric value makes
		// SAXUtils throw.
		secondsStop = SAXUtils.getFloatAttributeOrThrow(attr, SECONDS_STOP);
		secondsRecycle = SAXUtils.getFloatAttributeOrThrow(attr, SECONDS_RECYCLE);
		// Elements without a position attribute get "centre".
		position = SAXUtils.getAttribute(attr, POSITION, "centre");
		// State names are resolved here, so an unknown name fails while the element is read rather
		// than when the component is built.
		if (type.equals(TYPE_STATE)) {
			onState = getStateInt(SAXUtils.getAttribute(attr, ON_STATE, STATE_NULL));
			offState = getStateInt(SAXUtils.getAttribute(attr, OFF_STATE, STATE_NULL));
		}
	}
	
	/**
	 * Any type other than journey_approach, journey or state, including the default, gets the
	 * plain ParticleSpawnComponent. Only the state variant receives onState and offState.
	 */
	public ParticleSpawnComponent getComponent(GameObject gameObject, Stage stage, DynamicLoader dynload, TextureController textcon) {
		if (type.equals(TYPE_JOURNEY_APPROACH)) {
			return new JourneyApproachParticleSpawnComponent(gameObject, particles, dynload, secondsStop, secondsRecycle, position);
		} else if (type.equals(TYPE_JOURNEY)) {
			return new JourneyParticleSpawnComponent(gameObject, particles, dynload, secondsStop, secondsRecycle, position);
		} else if (type.equals(TYPE_STATE)) {
			return new StateParticleSpawnComponent(gameObject, particles, dynload, secondsStop, secondsRecycle, position, onState, offState);
		} else {
			return new ParticleSpawnComponent(gameObject, particles, dynload, secondsStop, secondsRecycle, position);
		}
	}
	
	/**
	 * Maps a state name from the XML to GameObject's state constant. For example,
	 * onState="shield_on" yields GameObject.STATE_SHIELD_ON, and an absent attribute arrives as
	 * "_null" and yields -1. Any other string, such as a misspelling, throws.
	 */
	private int getStateInt(String s) {
		if (s.equals(STATE_HIT)) {
			return GameObject.STATE_HIT;
		} else if (s.equals(STATE_DESTROYED)) {
			return GameObject.STATE_DESTROYED;
		} else if (s.equals(STATE_SHIELD_ON)) {
			return GameObject.STATE_SHIELD_ON;
		} else if (s.equals(STATE_SHIELD_OFF)) {
			return GameObject.STATE_SHIELD_OFF;
		} else if (s.equals(STATE_OVERLOAD_ON)) {
			return GameObject.STATE_OVERLOAD_ON;
		} else if (s.equals(STATE_OVERLOAD_OFF)) {
			return GameObject.STATE_OVERLOAD_OFF;
		} else if (s.equals(STATE_REGENERATION_FIELD_ON)) {
			return GameObject.STATE_REGENERATION_FIELD_ON;
		} else if (s.equals(STATE_REGENERATION_FIELD_OFF)) {
			return GameObject.STATE_REGENERATION_FIELD_OFF;
		} else if (s.equals(STATE_SLIPSTREAM_ON)) {
			return GameObject.STATE_SLIPSTREAM_ON;
		} else if (s.equals(STATE_SLIPSTREAM_OFF)) {
			return GameObject.STATE_SLIPSTREAM_OFF;
		} else if (s.equals(STATE_RAGE_ON)) {
			return GameObject.STATE_RAGE_ON;
		} else if (s.equals(STATE_RAGE_OFF)) {
			return GameObject.STATE_RAGE_OFF;
		} else if (s.equals(STATE_NULL)) {
			return -1;
		} else {
			throw new RuntimeException("Unknown state: " + s);
		}
	}

	/**
	 * True when onState equals GameObject.STATE_DESTROYED, which a state-type element sets with
	 * onState="destroyed".
	 */
	public boolean isForExplosion() {
		return onState == GameObject.STATE_DESTROYED;
	}
}
