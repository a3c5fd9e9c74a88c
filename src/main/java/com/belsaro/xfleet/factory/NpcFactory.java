/*
 * Reads one NPC definition from an XML asset and turns it into a GameObject. loadFromAsset parses
 * the asset with this object as the SAX handler, and startElement copies the attributes of the npc
 * element into fields. getNpc then reads those fields to assemble the object's components, so
 * loadFromAsset must run before getNpc or the getters. If the asset holds several npc elements,
 * the fields keep the values of the last one.
 */
package com.belsaro.xfleet.factory;

import android.util.Xml;

import com.belsaro.xfleet.DynamicLoader;
import com.belsaro.xfleet.Entropy;
import com.belsaro.xfleet.gameobject.DialogComponent;
import com.belsaro.xfleet.gameobject.EntityComponent;
import com.belsaro.xfleet.gameobject.GameObject;
import com.belsaro.xfleet.gameobject.MovableComponent;
import com.belsaro.xfleet.gameobject.SpriteComponent;
import com.belsaro.xfleet.node.Node;
import com.belsaro.xfleet.texture.TextureController;

import java.io.IOException;
import java.io.InputStream;

import org.andengine.entity.sprite.Sprite;
import org.andengine.util.SAXUtils;
import org.andengine.util.StreamUtils;
import org.andengine.util.debug.Debug;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class NpcFactory extends Factory {

	/**
	 * Supplies the AssetFactory named by asset when getNpc builds the sprite and its animations.
	 */
	private final DynamicLoader dynload;
	private String asset;
	private int speedX;
	private int speedY;
	private int accelX;
	private int accelY;
	private String moverId;
	private String initialStage;
	private boolean background;
	private String initialNodeId;
	private String placerId;
	private String name;

	private final Entropy entropy;

	// tags
	public static final String NPC = "npc";

	// attributes
	public static final String ID = "id";
	public static final String NAME = "name";
	public static final String ASSET = "asset";
	public static final String INITIAL_NODE_ID = "initialNodeId";
	public static final String SPEED_X = "speedX";
	public static final String SPEED_Y = "speedY";
	public static final String ACCEL_X = "accelX";
	public static final String ACCEL_Y = "accelY";
	public static final String MOVER_ID = "moverId";
	public static final String PLACER_ID = "placerId";
	public static final String INITIAL_STAGE = "initialStage";
	public static final String BACKGROUND = "background";

	public NpcFactory(Entropy entropy, DynamicLoader dynload) {
		this.entropy = entropy;
		this.dynload = dynload;
	}

	/**
	 * Load the NPC definition from the XML asset.
	 */
	@Override
	public NpcFactory loadFromAsset(String npcAssetFileName) {
		InputStream inputStream = null;
		try {
			// If the asset can't be opened or parsed, the error is rethrown unchecked.
			inputStream = entropy.getAssets().open(npcAssetFileName);
			try {
				Xml.parse(inputStream, Xml.Encoding.UTF_8, this);
			} catch (final IOException e) {
				throw new RuntimeException(e);
			} catch (final SAXException e) {
				throw new RuntimeException(e);
			}
		} catch (final IOException e) {
			Debug.e(e);
			throw new RuntimeException(e);
		} finally {
			// Runs on every path, so the stream is closed even when parsing throws.
			StreamUtils.close(inputStream);
		}
		return this;
	}

	@Override
	public void startElement(final String uri, final String localName,
			final String qName, final Attributes attr) throws SAXException {
		super.startElement(uri, localName, qName, attr);
		// Only the npc element is read; any other element leaves the fields untouched.
		if (localName.equals(NPC)) {
			// id, name, asset and the four speed and acceleration values are required: a missing
			// one makes SAXUtils throw and aborts the parse.
			id = SAXUtils.getAttributeOrThrow(attr, ID);
			name = SAXUtils.getAttributeOrThrow(attr, NAME);
			asset = SAXUtils.getAttributeOrThrow(attr, ASSET);
			initialNodeId = SAXUtils.getAttribute(attr, INITIAL_NODE_ID, null);
			speedX = SAXUtils.getIntAttributeOrThrow(attr, SPEED_X);
			speedY = SAXUtils.getIntAttributeOrThrow(attr, SPEED_Y);
			accelX = SAXUtils.getIntAttributeOrThrow(attr, ACCEL_X);
			accelY = SAXUtils.getIntAttributeOrThrow(attr, ACCEL_Y);

			// Like initialNodeId, these are optional: the three strings stay null when absent, and
			// background defaults to false.
			moverId = SAXUtils.getAttribute(attr, MOVER_ID, null);
			placerId = SAXUtils.getAttribute(attr, PLACER_ID, null);
			initialStage = SAXUtils.getAttribute(attr, INITIAL_STAGE, null);
			background = SAXUtils.getBooleanAttribute(attr, BACKGROUND, false);
		}
	}

	/**
	 * Builds a new GameObject on each call from the parsed fields, drawing its sprite from the
	 * AssetFactory registered for asset.
	 */
	public GameObject getNpc(TextureController textcon) {
		AssetFactory assetFactory = (AssetFactory) dynload.getFactory(AssetFactory.class, asset);
		Sprite s = assetFactory.getSprite(textcon, false);
		GameObject go = new GameObject(entropy, id);
		// Background NPCs go on the separate background NPC layer, and all others go on the normal
		// NPC layer.
		if (background) {
			go.addComponent(new EntityComponent(go, s, entropy.getLayer(Entropy.LAYER_NPC_BACKGROUND)));
		} else {
			go.addComponent(new EntityComponent(go, s, entropy.getLayer(Entropy.LAYER_NPC)));
		}
		// The same sprite instance backs both the entity component and the sprite component.
		go.addComponent(new SpriteComponent(go, s));

		// A dialog is attached only when initialNodeId was given and a root node exists for it; an
		// unknown id is skipped without failing.
		if (initialNodeId != null) {
			Node node = entropy.getRootNode(initialNodeId);
			if (node != null) {
				go.addComponent(new DialogComponent(go, node));
			}
		}

		assetFactory.addAnimations(go, AssetFactory.DEFAULT_ANIMATION_DURATION);

		// Movement is added only when the two speeds sum above zero: speedX 2 with speedY 0 gives
		// a mover, while 3 with -3, or 0 with 0, gives a stationary NPC.
		if (speedX + speedY > 0) {
			go.addComponent(new MovableComponent(go, speedX, speedY, -1, accelX, accelY));
		}
		return go;
	}

	public String getAsset() {
		return asset;
	}

	/**
	 * Returns null when the npc element had no moverId attribute; placerId and initialStage behave
	 * the same way.
	 */
	public String getMoverId() {
		return moverId;
	}

	public String getPlacerId() {
		return placerId;
	}

	public String getInitialStage() {
		return initialStage;
	}

}
