/*
 * Builds shot game objects from a shot definition read out of an XML asset, and lets the shot be
 * bought and equipped through the inherited shop logic. loadFromAsset runs a SAX parse with this
 * object as the handler, so startElement fills the fields from the shot element and collects
 * particle entries. getShot, called afterwards, turns those fields into a GameObject with entity,
 * sprite, movement, culling, fire, hit-point, explosion or recycle, and particle components. The
 * asset factory is resolved during parsing, so getShot needs a completed load.
 */
package com.belsaro.xfleet.factory;

import android.util.Xml;

import com.belsaro.fixedsizearray.FixedSizeArray;
import com.belsaro.xfleet.DynamicLoader;
import com.belsaro.xfleet.Entropy;
import com.belsaro.xfleet.Mechanics;
import com.belsaro.xfleet.gameobject.CullableComponent;
import com.belsaro.xfleet.gameobject.EntityComponent;
import com.belsaro.xfleet.gameobject.ExplosionComponent;
import com.belsaro.xfleet.gameobject.GameObject;
import com.belsaro.xfleet.gameobject.MovableComponent;
import com.belsaro.xfleet.gameobject.ParticleFireComponent;
import com.belsaro.xfleet.gameobject.PhysicalComponent;
import com.belsaro.xfleet.gameobject.RecycleComponent;
import com.belsaro.xfleet.gameobject.SpriteComponent;
import com.belsaro.xfleet.gameobject.SpriteExplosionComponent;
import com.belsaro.xfleet.gameobject.movercomponent.MoverInstantiator;
import com.belsaro.xfleet.stage.Stage;

import java.io.IOException;
import java.io.InputStream;

import org.andengine.entity.sprite.Sprite;
import org.andengine.util.SAXUtils;
import org.andengine.util.StreamUtils;
import org.andengine.util.debug.Debug;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ShotFactory extends BuyFactory {
	private static final String ACCEL_X = "accelX";
	private static final String ACCEL_Y = "accelY";
	private static final String TYPE = "type";
	private static final String TYPE_BAD = "bad";
	private static final String TYPE_GOOD = "good";
	private static final String SHOT = "shot";
	private static final String MOVER_ID = "moverId";
	public static final String PARTICLES = "particles";
	private static final String EXPLOSION_ID = "explosionId";
	private static final String SPEED_X = "speedX";
	private static final String SPEED_Y = "speedY";
	private static final String MAX_HIT_POINTS = "maxHitPoints";
	private static final String ASSET = "asset";
	/**
	 * Capacity of the particle array; each particles element in the XML takes one slot.
	 */
	private static final int MAX_PARTICLES = 3;
	private final DynamicLoader dynload;
	private String asset;
	private float maxHitPoints;
	private String type;

	private int speedX;
	private int speedY;
	private int accelX;
	private int accelY;
	private FixedSizeArray<ParticleData> particles = new FixedSizeArray<ParticleData>(MAX_PARTICLES);
	private String moverId;
	private String explosionId;
	private AssetFactory assetFactory;

	public ShotFactory(Entropy entropy, DynamicLoader dynload) {
		super(entropy);
		this.dynload = dynload;
	}

	/**
	 * Copies every field, but the particle array and asset factory are shared by reference, so
	 * particles added through either copy are seen by both.
	 */
	public ShotFactory(ShotFactory clone) {
		super(clone);
		this.dynload = clone.dynload;
		this.asset = clone.asset;
		this.maxHitPoints = clone.maxHitPoints;
		this.type = clone.type;
		this.speedX = clone.speedX;
		this.speedY = clone.speedY;
		this.accelX = clone.accelX;
		this.accelY = clone.accelY;
		this.moverId = clone.moverId;
		this.explosionId = clone.explosionId;
		this.particles = clone.particles;
		this.assetFactory = clone.assetFactory;
	}

	@Override
	public boolean isPurchased(GameObject player) {
		// Bought status is kept in the game state's payload set, keyed by this factory's id.
		return entropy.getState().payloads.got(this.getId());
	}

	@Override
	public boolean isEquipped(GameObject player) {
		// Equipped means the player's current shot id matches this id exactly.
		return entropy.getPlayer().getShotId().equals(this.id);
	}

	@Override
	public void doPurchase() {
		entropy.purchaseShot(this);
	}

	@Override
	public void doEquip() {
		entropy.equipShot(this);
	}

	@Override
	public ShotFactory loadFromAsset(String fileName) {
		InputStream inputStream = null;
		try {
			inputStream = entropy.getAssets().open(fileName);
			try {
				android.util.Xml.parse(inputStream, Xml.Encoding.UTF_8, this);
			} catch (final IOException e) {
				throw new RuntimeException(e);
			} catch (final SAXException e) {
				throw new RuntimeException(e);
			}
		} catch (final IOException e) {
			Debug.e(e);
			throw new RuntimeException(e);
		} finally {
			StreamUtils.close(inputStream);
		}
		return this;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		// Required attributes throw if absent, so a shot element missing id, name, asset,
		// maxHitPoints, speeds or accelerations aborts the whole load.
		if (localName.equals(SHOT)) {
			this.id = SAXUtils.getAttributeOrThrow(attributes, "id");
			this.name = SAXUtils.getAttributeOrThrow(attributes, "name");
			doBuyFactoryProperties(attributes, dynload);
			this.asset = SAXUtils.getAttributeOrThrow(attributes, ASSET);
			this.maxHitPoints = SAXUtils.getFloatAttributeOrThrow(attributes, MAX_HIT_POINTS);
			// Without a type attribute the shot counts as good, so isGood returns true and isBad
			// returns false.
			this.type = SAXUtils.getAttribute(attributes, TYPE, "good");
			// A null explosionId means getShot adds no sprite explosion component.
			this.explosionId = SAXUtils.getAttribute(attributes, EXPLOSION_ID, null);
			this.speedX = SAXUtils.getIntAttributeOrThrow(attributes, SPEED_X);
			this.speedY = SAXUtils.getIntAttributeOrThrow(attributes, SPEED_Y);
			this.accelX = SAXUtils.getIntAttributeOrThrow(attributes, ACCEL_X);
			this.accelY = SAXUtils.getIntAttributeOrThrow(attributes, ACCEL_Y);
			this.moverId = SAXUtils.getAttribute(attributes, MOVER_ID, null);
			// Must run after asset is read, because the asset name is the lookup key for the
			// factory that supplies the sprite and animations.
			this.assetFactory = (AssetFactory) dynload.getFactory(AssetFactory.class, asset);
		} else if (localName.equals(PARTICLES)) {
			// Each particles element adds one entry, in document order; getShot later turns each
			// entry into one component.
			this.particles.add(new ParticleData(attributes));
		}
	}

	/**
	 * The sprite comes from the asset factory set during parsing, so calling this before
	 * loadFromAsset fails on a null asset factory.
	 */
	public GameObject getShot(Entropy entropy, Stage stage) {
		Sprite sprite = this.assetFactory.getSprite(stage.getTextcon());
		GameObject shot = new GameObject(entropy, id);
		shot.setStage(stage);
		shot.addComponent(new EntityComponent(shot, sprite, entropy.getLayer(Entropy.LAYER_WEAPONS)));
		shot.addComponent(new SpriteComponent(shot, sprite));
		// Movement, culling, fire and the explosion-or-recycle end behaviour are added before the
		// hit-point and particle components.
		getParticleShot(entropy, shot);
		if (explosionId != null) {
			shot.addComponent(new SpriteExplosionComponent(shot, this.dynload, dynload.getExplosionAsset(this.explosionId)));
		}
		this.assetFactory.addAnimations(shot, AssetFactory.DEFAULT_ANIMATION_DURATION);
		// Raw maxHitPoints is passed through Mechanics before it becomes the shot's physical hit
		// points, so offsets applied to this factory change every later shot.
		shot.addComponent(new PhysicalComponent(shot, Mechanics.getShotHitPoints(maxHitPoints)));

		if (this.particles.getCount() > 0) {
			int count = particles.getCount();
			for (int i = 0; i < count; i++) {
				shot.addComponent(particles.get(i).getComponent(shot, stage, this.dynload, null));
			}
		}
		return shot;
	}

	private void getParticleShot(Entropy entropy, GameObject shot) {
		MovableComponent move = new MovableComponent(shot, (int) Mechanics.getDynamicValue(600, 3, speedX), (int) Mechanics.getDynamicValue(600, 3, speedY), 1f, (int) Mechanics.getDynamicValue(600, 3, accelX), (int) Mechanics.getDynamicValue(600, 3, accelY));
		shot.addComponent(move);
		if (moverId != null)
			shot.movableComponent.setMover(MoverInstantiator.getMover(shot, entropy, moverId));
		shot.addComponent(new CullableComponent(shot, true, 7f));
		shot.setFireComponent(new ParticleFireComponent(shot));
		// Shots whose asset has an explosion end by exploding; all others go to a recycle
		// component instead.
		if (this.assetFactory.hasExplosion())
			shot.addComponent(new ExplosionComponent(shot));
		else
			shot.addComponent(new RecycleComponent(shot));
	}

	@Override
	public int getCreditsPrice() {
		// Shots cost nothing in either currency.
		return 0;
	}

	@Override
	public int getBadPrice() {
		return 0;
	}

	public boolean isBad() {
		return this.type.equals(TYPE_BAD);
	}

	public boolean isGood() {
		return this.type.equals(TYPE_GOOD);
	}

	public String getType() {
		return type;
	}

	public boolean hasParticles() {
		return this.particles.getCount() > 0;
	}

	public FixedSizeArray<ParticleData> getParticles() {
		return particles;
	}

	public void setMaxHitPoints(float f) {
		this.maxHitPoints = f;
	}

	public void offsetMaxHitPoints(int i) {
		// Adds to the current value, e.g. 10.5 offset by 2 gives 12.5; a negative argument lowers
		// it.
		this.maxHitPoints += i;
	}

	public float getMaxHitPoints() {
		return this.maxHitPoints;
	}

}
