/*
 * Loads a ship definition from an XML asset and builds ship game objects from it. `loadFromAsset`
 * runs a SAX parse with this object as the handler, so `startElement` fills the fields from the
 * ship element and appends one `ParticleData` per particles element. The boss, bad, neutral and
 * good builders then each call `getShip` for the common parts: sprite, entity layer, weapons,
 * animations and particles. Each builder then adds its own hit points, alignment, movement,
 * placement and weapon settings. The fields must be parsed before any builder or texture loader
 * runs, because they all read them.
 */
package com.belsaro.xfleet.factory;

import android.util.Xml;

import com.belsaro.fixedsizearray.FixedSizeArray;
import com.belsaro.xfleet.DynamicLoader;
import com.belsaro.xfleet.Entropy;
import com.belsaro.xfleet.Mechanics;
import com.belsaro.xfleet.ObjectFactory;
import com.belsaro.xfleet.TouchDistributor;
import com.belsaro.xfleet.gameobject.AlignmentComponent;
import com.belsaro.xfleet.gameobject.BoomComponent;
import com.belsaro.xfleet.gameobject.ChoppedSpriteComponent;
import com.belsaro.xfleet.gameobject.CullableComponent;
import com.belsaro.xfleet.gameobject.EnergyComponent;
import com.belsaro.xfleet.gameobject.EntityComponent;
import com.belsaro.xfleet.gameobject.ExplosionComponent;
import com.belsaro.xfleet.gameobject.GameObject;
import com.belsaro.xfleet.gameobject.HackableComponent;
import com.belsaro.xfleet.gameobject.MovableComponent;
import com.belsaro.xfleet.gameobject.PhysicalComponent;
import com.belsaro.xfleet.gameobject.PreparedSpriteExplosionComponent;
import com.belsaro.xfleet.gameobject.RageComponent;
import com.belsaro.xfleet.gameobject.RecycleComponent;
import com.belsaro.xfleet.gameobject.RegenerationFieldComponent;
import com.belsaro.xfleet.gameobject.ReplenishingPhysicalComponent;
import com.belsaro.xfleet.gameobject.RewardComponent;
import com.belsaro.xfleet.gameobject.ShipLootComponent;
import com.belsaro.xfleet.gameobject.ShipRewardComponent;
import com.belsaro.xfleet.gameobject.SlipstreamComponent;
import com.belsaro.xfleet.gameobject.SpriteComponent;
import com.belsaro.xfleet.gameobject.SpriteExplosionComponent;
import com.belsaro.xfleet.gameobject.StateParticleSpawnComponent;
import com.belsaro.xfleet.gameobject.TouchDistComponent;
import com.belsaro.xfleet.gameobject.WeaponsComponent;
import com.belsaro.xfleet.gameobject.WingmanComponent;
import com.belsaro.xfleet.gameobject.movercomponent.DroneMoverComponent;
import com.belsaro.xfleet.gameobject.placercomponent.BadPlacerComponent;
import com.belsaro.xfleet.gameobject.placercomponent.PlacerInstantiator;
import com.belsaro.xfleet.gameobject.placercomponent.WingmanPlacerComponent;
import com.belsaro.xfleet.stage.Stage;
import com.belsaro.xfleet.texture.TextureController;

import java.io.IOException;
import java.io.InputStream;

import org.andengine.entity.sprite.Sprite;
import org.andengine.util.SAXUtils;
import org.andengine.util.StreamUtils;
import org.andengine.util.debug.Debug;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ShipFactory extends BuyFactory
{
	/**
	 * XML attribute names read from the ship element in `startElement`; the element names are
	 * compared against `SHIP` and `PARTICLES`.
	 */
	private static final String SHIP = "ship", ASSET = "asset", MAX_HIT_POINTS = "maxHitPoints", MAX_ENERGY = "maxEnergy", SPEED_X = "speedX", SPEED_Y = "speedY",
	ACCEL_X = "accelX", ACCEL_Y = "accelY", TOP_CHOP = "topChop", BOTTOM_CHOP = "bottomChop", LEFT_CHOP = "leftChop", RIGHT_CHOP = "rightChop", LAUNCHER_ID = "launcherId",
	MOVER_ID = "moverId", PLACER_ID = "placerId", SHOT_ID = "shotId", TYPE = "type", REWARD = "reward",
	NUM = "num", EXPLOSION_ID = "explosionId";
	
	/** ships have max 6 particles */
	private static final int MAX_PARTICLES = 6;
	/**
	 * Boss ships use this vertical velocity in place of the parsed `speedY`.
	 */
	private static final int BOSS_VELOCITY_Y = 300;
	/**
	 * Neutral ships move vertically at the slipstream journey speed, whatever their parsed
	 * `speedY` is.
	 */
	private static final int NEUTRAL_VELOCITY_Y = Entropy.SLIPSTREAM_JOURNEY_SPEED;
	private static final float MIN_DQ_COST = 0.1f;
	
	/**
	 * Resolves asset, launcher and explosion factories by id for every builder.
	 */
	private final DynamicLoader dynload;
	/**
	 * Only handed to the player ship's `TouchDistComponent`.
	 */
	private final TouchDistributor touchDist;

	/**
	 * Id of the `AssetFactory` that supplies the sprite, the explosion flag, the animations and
	 * the texture region.
	 */
	private String asset;
	// physics
	private int maxHitPoints, maxEnergy, speedX, speedY, accelX, accelY;
	// bounding box margins
	private float topChop, bottomChop, leftChop, rightChop;
	
	// weapons
	private String launcherId, moverId, placerId, shotId;
	
	// ships are bad, boss, good (player) or neutral friendly ships
	public static final String BAD = "bad", BOSS = "boss", GOOD = "good", PARTICLES = "particles";
	/**
	 * Holds one of the `TYPE_` constants, chosen from the type attribute while parsing.
	 */
	private int type;

	// if extra parameters needed for bad or good ships
	private int reward = 0, num;
	/**
	 * Stays null unless a bad or boss ship gives an `explosionId`; null means no extra sprite
	 * explosion is added.
	 */
	private String explosionId;
	
	/**
	 * Internal codes for the four ship kinds; only bad and good can be queried from outside.
	 */
	private static final int TYPE_BAD = 0, TYPE_GOOD = 1, TYPE_NEUTRAL = 2, TYPE_BOSS = 3;
	
	/**
	 * Filled in document order by particles elements, and read by `getShip` to add one component
	 * per entry.
	 */
	private FixedSizeArray<ParticleData> particles = new FixedSizeArray<ParticleData>(MAX_PARTICLES);
	
	
	/**
	 * Every definition field stays at its default until `loadFromAsset` parses a ship element.
	 */
	public ShipFactory(Entropy entropy, DynamicLoader dynload, TouchDistributor touchDist)
	{
		super(entropy);
		this.dynload=dynload;
		this.touchDist=touchDist;
	}
	
	/**
	 * Copies the fields of another ShipFactory; the particle list is shared
	 * @param copy the factory to copy
	 */
	public ShipFactory(ShipFactory copy)
	{
		super(copy);
		this.asset = copy.asset;
		this.maxHitPoints = copy.maxHitPoints;
		this.maxEnergy = copy.maxEnergy;
		this.speedX = copy.speedX;
		this.speedY = copy.speedY;
		this.accelX = copy.accelX;
		this.accelY = copy.accelY;
		this.topChop = copy.topChop;
		this.bottomChop = copy.bottomChop;
		this.leftChop = copy.leftChop;
		this.rightChop = copy.rightChop;
		this.launcherId = copy.launcherId;
		this.moverId = copy.moverId;
		this.placerId = copy.placerId;
		this.shotId = copy.shotId;
		this.type = copy.type;
		this.reward = copy.reward;
		this.num = copy.num;
		this.explosionId = copy.explosionId;
		// Because the array is shared, particles parsed later through either factory appear in
		// both.
		this.particles = copy.particles;
		this.dynload = copy.dynload;
		this.touchDist = copy.touchDist;
	}
	
	/**
	 * The argument is not read; a ship counts as purchased only when its id equals the id of the
	 * ship the current player flies.
	 */
	public boolean isPurchased(GameObject player){
		return entropy.getPlayer().getShipId().equals(id);
	}
	
	/**
	 * Only one ship is flown at a time, so equipped and purchased are the same test.
	 */
	public boolean isEquipped(GameObject player){
		return isPurchased(player);
	}
	
	/**
	 * Buying a ship makes it the player's ship (flown from the next load); equip does nothing.
	 */
	public void doPurchase() {
		// Metrics are recorded first, then the player's ship is replaced by a new `GameObject`
		// carrying only this id.
		entropy.getMetrics().shipPurchased(this);
		entropy.getPlayer().changeShip(new GameObject(entropy, id));
	}
	/**
	 * Ships have no separate equip step, and both price getters below return zero.
	 */
	public void doEquip() {}
	protected int getCreditsPrice() {
		return 0;
	}
	public int getBadPrice() {
		return 0;
	}
		
	/**
	 * Returns this after parsing so the call can be chained. An open failure is logged and
	 * rethrown unchecked; parse failures are wrapped without logging; the stream is closed in
	 * every case.
	 */
	public ShipFactory loadFromAsset(String path)
	{
		// If the asset cannot be opened or parsed, the failure is rethrown unchecked.
		InputStream is = null;
		try
		{	
			is = entropy.getAssets().open(path);
			try
			{	
				Xml.parse(is, Xml.Encoding.UTF_8, this);
			}
			catch (IOException e)
			{
				throw new RuntimeException(e);
			}
			catch (SAXException e)
			{
				throw new RuntimeException(e);
			}
		}
		catch (final IOException e)
		{
			Debug.e(e);
			throw new RuntimeException(e);
		}
		finally
		{
			StreamUtils.close(is);
		}
		return this;
	}	
	
	//========================================
	// XML
	//========================================	
	@Override
	public void startElement(final String uri, final String localName, final String qName, final Attributes attributes) throws SAXException
	{
		// Superclass handling runs first on every element, so `BuyFactory` sees the same elements
		// before the ship fields are read.
		super.startElement(uri, localName, qName, attributes);
						
		if (localName == SHIP)
		{
			// `id`, `name`, `asset`, `maxHitPoints` and the four speed and acceleration values are
			// required, and a missing one throws.
			id = SAXUtils.getAttributeOrThrow(attributes, "id");
			this.name = SAXUtils.getAttributeOrThrow(attributes, "name");
			
            this.asset = SAXUtils.getAttributeOrThrow(attributes, ASSET);
		
			// Passes the same attributes and the loader to the `BuyFactory` part.
			doBuyFactoryProperties(attributes, dynload);
			
		
			maxHitPoints = SAXUtils.getIntAttributeOrThrow(attributes, MAX_HIT_POINTS);
			// Energy is optional and is 0 when absent; only the player ship uses it.
			maxEnergy = SAXUtils.getIntAttribute(attributes, MAX_ENERGY, 0);
			
			this.speedX = SAXUtils.getIntAttributeOrThrow(attributes, SPEED_X);
			this.speedY = SAXUtils.getIntAttributeOrThrow(attributes, SPEED_Y);
			this.accelX = SAXUtils.getIntAttributeOrThrow(attributes, ACCEL_X);
			this.accelY = SAXUtils.getIntAttributeOrThrow(attributes, ACCEL_Y);
			
			// The chop margins default to 0; when all four are 0, `getShip` uses a plain sprite
			// component.
			this.topChop = SAXUtils.getFloatAttribute(attributes, TOP_CHOP, 0);
			this.bottomChop = SAXUtils.getFloatAttribute(attributes, BOTTOM_CHOP, 0);
			this.leftChop = SAXUtils.getFloatAttribute(attributes, LEFT_CHOP, 0);
			this.rightChop = SAXUtils.getFloatAttribute(attributes, RIGHT_CHOP, 0);
			
			// get the type and non-player-ship parameters
			String typeStr = SAXUtils.getAttribute(attributes, TYPE, "");
			// Each type adds its own required or optional attributes; a missing or unrecognised
			// type falls through to neutral.
			if (BAD.equals(typeStr))
			{
				this.type = TYPE_BAD;
				reward = SAXUtils.getIntAttribute(attributes, REWARD, 0);
				explosionId = SAXUtils.getAttribute(attributes, EXPLOSION_ID, null);
			}
			else if (BOSS.equals(typeStr))
			{
				this.type = TYPE_BOSS;
				reward = SAXUtils.getIntAttribute(attributes, REWARD, 0);
				
				explosionId = SAXUtils.getAttribute(attributes, EXPLOSION_ID, null);
				
				// Boss ships must name a mover and a placer; `placerId` selects the boss placer in
				// `getBossShip`.
				moverId = SAXUtils.getAttributeOrThrow(attributes, MOVER_ID);
				placerId = SAXUtils.getAttributeOrThrow(attributes, PLACER_ID);
			}
			else if (GOOD.equals(typeStr))
			{
				this.type = TYPE_GOOD;
				// Good ships must give `num`, which `getNum` exposes.
				num = SAXUtils.getIntAttributeOrThrow(attributes, NUM);
			}
			else // any other type means neutral
			{
				this.type = TYPE_NEUTRAL;
				// for neutral we need to know the launcher and the shot ids
				launcherId = SAXUtils.getAttributeOrThrow(attributes, LAUNCHER_ID);
				moverId = SAXUtils.getAttributeOrThrow(attributes, MOVER_ID);
				placerId = SAXUtils.getAttributeOrThrow(attributes, PLACER_ID);
				shotId = SAXUtils.getAttributeOrThrow(attributes, SHOT_ID);
			}
		}
		else if (localName == PARTICLES)
		{
			// Each particles element appends one entry, whether it appears before or after the
			// ship element.
			particles.add(new ParticleData(attributes));
		}
	}
	
	public int getMaxHitPoints() {
		return maxHitPoints;
	}
	
	/**
	 * Changes the base used later by boss, bad and neutral ships; the good ship takes its hit
	 * points from the armour upgrade instead.
	 */
	public void offsetMaxHitPoints(final int offset) {
		maxHitPoints += offset;
	}

	/**
	 * creates Boss Ship
	 */
	public GameObject getBossShip(Stage stage)
	{
		TextureController textcon = stage.getTextcon();
		// Boss sprites are built without `forceColor`, unlike bad and neutral ships.
		GameObject ship = getShip(stage, textcon, false);
		
		// max hit points
		final float hitPoints = (int)Mechanics.getDynamicValue(100, 150, maxHitPoints);
		// The dynamic value from `maxHitPoints` is cast to int before it is stored as a float, so
		// any fraction is dropped.
		ship.addComponent(new PhysicalComponent(ship, hitPoints));
		// boss explodes and spawns loot on death
		final AssetFactory shipFact = (AssetFactory) dynload.getFactory(AssetFactory.class, asset);
		// The asset's explosion flag chooses between an `ExplosionComponent` and a
		// `RecycleComponent` below.
		final boolean explodes = shipFact.hasExplosion();
		ship.addComponent(new AlignmentComponent(ship, Entropy.ALIGNMENT_BAD));

		// This local shadows the field; the boss reward is scaled and truncated, while bad ships
		// pass the raw field.
		final int reward = (int)Mechanics.getDynamicValue(200, 30, this.reward);
		ship.addComponent(new RewardComponent(ship, reward)); // score when its destroyed	
		ship.addComponent(new ShipLootComponent(ship, dynload, "loot3"));
		if (explodes)
		{
			ship.addComponent(new ExplosionComponent(ship)); // only if the ship always explodes
		}
		else
		{
			ship.addComponent(new RecycleComponent(ship)); // if not always explodes then just recycle
		}
		ship.addComponent(new BoomComponent(ship, "explosion.ogg"));
		
		// The explosion object is built once, when the boss is created, and handed to the
		// component ready to use.
		if (explosionId != null)
		{
			// use prepared sprite explosion
			GameObject explosion = ObjectFactory.getExplosion(entropy, (AssetFactory) dynload.getFactory(AssetFactory.class, dynload.getExplosionAsset(explosionId)), textcon);
			ship.addComponent(new PreparedSpriteExplosionComponent(ship, explosion));
		}
		
		final int velX = speedX;
		final int velY = BOSS_VELOCITY_Y;
		final int accX = accelX;
		final int accY = accelY;
		// Horizontal speed and both accelerations come straight from the XML, and vertical speed
		// is the boss constant. The fourth argument is 1, as for bad ships, while neutral and good
		// ships pass -1.
		ship.addComponent(new MovableComponent(ship, velX, velY, 1, accX, accY));
		
		// placer component
		ship.setPlacerComponent(PlacerInstantiator.getPlacer(ship, entropy, stage, placerId));
		
		// the boss does not shoot on its own
		ship.weaponsComponent.setAutoShoot(false);	

		return ship;
	}

	/**
	 * creates bad ship
	 */
	public GameObject getBadShip(Stage stage)
	{
		TextureController textcon = stage.getTextcon();
		// Bad ships force the sprite colour, as neutral ships do.
		GameObject ship = getShip(stage, textcon, true);
		
		// max hit points
		final float hitPoints = Mechanics.getBadShipHitPoints(maxHitPoints);
		// Hit points come from `Mechanics.getBadShipHitPoints`, not from the boss formula.
		ship.addComponent(new PhysicalComponent(ship, hitPoints));
		// doesn't always explode
		final AssetFactory shipFact = (AssetFactory) dynload.getFactory(AssetFactory.class, asset);
		final boolean explodes = shipFact.hasExplosion();
		ship.addComponent(new AlignmentComponent(ship, Entropy.ALIGNMENT_BAD));
		ship.addComponent(new CullableComponent(ship));

		ship.addComponent(new ShipRewardComponent(ship, reward)); // score and gem when its destroyed
		ship.addComponent(new ShipLootComponent(ship, dynload, null));
		ship.addComponent(new HackableComponent(ship,stage));
		ship.addComponent(new BoomComponent(ship, "explosion.ogg"));
		// The sprite explosion is added in addition to the explosion or recycle component chosen
		// next.
		if (explosionId != null)
		{
			// use a simple sprite explosion
			ship.addComponent(new SpriteExplosionComponent(ship, dynload, dynload.getExplosionAsset(explosionId)));
		}
		if (explodes)
		{
			ship.addComponent(new ExplosionComponent(ship)); // only if the ship always explodes
		}
		else
		{
			ship.addComponent(new RecycleComponent(ship)); // if not always explodes then just recycle
		}

		// Each motion value goes through the four-argument dynamic formula and is truncated to int
		// when passed to `MovableComponent`.
		final float velX = Mechanics.getDynamicValue(150, .75f, speedX, 500);
		final float velY = Mechanics.getDynamicValue(150, .75f, speedY, 500);
		final float accX = Mechanics.getDynamicValue(150, .75f, accelX, 500);
		final float accY = Mechanics.getDynamicValue(150, .75f, accelY, 500);
		ship.addComponent(new MovableComponent(ship, (int)velX, (int)velY, 1, (int)accX, (int)accY));
		
		// placer component
		ship.setPlacerComponent(new BadPlacerComponent(ship, stage));	
		
		// bad ships do not shoot on their own
		ship.weaponsComponent.setAutoShoot(false);	
		
		// Each spawner pairs with one of the three components added after it. It spawns the named
		// particle set while its ON state holds and stops on the matching OFF state.
		ship.addComponent(new StateParticleSpawnComponent(ship, "slipstream", dynload, 0.3f, 0.6f, "centre", GameObject.STATE_SLIPSTREAM_ON, GameObject.STATE_SLIPSTREAM_OFF));
		ship.addComponent(new StateParticleSpawnComponent(ship, "regeneration_field", dynload, 0.3f, 0.6f, "centre", GameObject.STATE_REGENERATION_FIELD_ON, GameObject.STATE_REGENERATION_FIELD_OFF));
		ship.addComponent(new StateParticleSpawnComponent(ship, "rage", dynload, 0.3f, 0.6f, "centre", GameObject.STATE_RAGE_ON, GameObject.STATE_RAGE_OFF));
		ship.addComponent(new RegenerationFieldComponent(ship));
		ship.addComponent(new RageComponent(ship));
		ship.addComponent(new SlipstreamComponent(ship));
		
		return ship;
	}

	/**
	 * creates neutral ship with its own launcher and shot
	 */
	public GameObject getNeutralShip(Stage stage)
	{
		// Uses the parsed launcher and shot, the "drone" mover name and a launcher rate multiplier
		// of 0.9.
		return getNeutralShip(stage, launcherId, shotId, "drone", .9f);
	}
	
	public GameObject getNeutralShip(Stage stage, String launcher, String shot, String mover, float rateModifier)
	{
		TextureController textcon = stage.getTextcon();
		GameObject ship = getShip(stage, textcon, true);
		
		// max hit points
		ship.addComponent(new PhysicalComponent(ship, maxHitPoints));
		// Neutral hit points, added just above, use `maxHitPoints` unscaled.
		ship.addComponent(new AlignmentComponent(ship, Entropy.ALIGNMENT_NEUTRAL));
		ship.addComponent(new CullableComponent(ship));
		
		ship.addComponent(new WingmanComponent(ship));

		final float velX = Mechanics.getDynamicValue(100, .75f, speedX);
		// Only the vertical speed is fixed; the other motion values are scaled from the XML and
		// truncated.
		final float velY = NEUTRAL_VELOCITY_Y;
		final float accX = Mechanics.getDynamicValue(100, .75f, accelX);
		final float accY = Mechanics.getDynamicValue(100, .75f, accelY);
		ship.addComponent(new MovableComponent(ship, (int)velX, (int)velY, -1, (int)accX, (int)accY));
		
		// mover component
		ship.movableComponent.setMover(new DroneMoverComponent(ship, entropy));
		
		// placer component
		ship.setPlacerComponent(new WingmanPlacerComponent(ship, stage));	
		
		// set up the weapons with launcher and shot
		ship.weaponsComponent.setAutoShoot(true);
		// The caller's multiplier scales the launcher rate, for example 0.9 from the one-argument
		// overload.
		ship.weaponsComponent.setLauncherRateMultiplier(rateModifier);
		ship.weaponsComponent.setShotId(shot);
		
		// Launchers come from the `LauncherFactory` registered under the given id.
		ship.weaponsComponent.changeLaunchers((LauncherFactory) dynload.getFactory(LauncherFactory.class, launcher));
		
		return ship;
	}

	/**
	 * creates good (player) ship
	 */
	public GameObject getGoodShip(TextureController textcon)
	{
		// The player ship has no stage, so its stage and its particle components receive null, and
		// its sprite colour is not forced.
		GameObject ship = getShip(null, textcon, false);
		
		// max hit points
		final int hitpointUpgradeLevel = entropy.getState().getUpgradeLevel("ship_armour");
		// Armour hit points come from the "ship_armour" upgrade level, so the parsed
		// `maxHitPoints` has no effect here.
		final int hp = Mechanics.getUpgradeShipArmour(hitpointUpgradeLevel);
		ship.addComponent(new ReplenishingPhysicalComponent(ship, hp, 1.1f));
		
		// energy
		ship.addComponent(new EnergyComponent(ship, maxEnergy));
		
		ship.addComponent(new AlignmentComponent(ship, Entropy.ALIGNMENT_GOOD));

		// Player motion uses fixed values of 600, whatever the parsed speeds and accelerations
		// are.
		ship.addComponent(new MovableComponent(ship, 600, 600, -1, 600, 600));
		
		ship.addComponent(new TouchDistComponent(ship, touchDist));		
		
		// the player ship shoots on its own
		ship.weaponsComponent.setAutoShoot(true);
		// The player's launchers fire at four times their rate multiplier of 1 under this setting.
		ship.weaponsComponent.setLauncherRateMultiplier(4f);
		
		ship.addComponent(new RegenerationFieldComponent(ship));
		
		return ship;
	}
	
	/**
	 * Shared by every builder; the sprite comes from the asset factory named by `asset`.
	 */
	private GameObject getShip(Stage stage, TextureController textcon, boolean forceColor)
	{
		final AssetFactory shipFact = (AssetFactory) dynload.getFactory(AssetFactory.class, asset);
		Sprite sprite = shipFact.getSprite(textcon, forceColor);
		
		// create the ship
		GameObject ship = new GameObject(entropy, id);
		ship.setStage(stage);
		
		// ships are on layer 3
		ship.addComponent(new EntityComponent(ship, sprite, entropy.getLayer(Entropy.LAYER_SHIPS)));
		
		// With all margins at their default 0 the sum is 0 and a plain sprite is used; topChop 0.1
		// alone gives 0.1 and selects the chopped sprite.
		if (topChop + bottomChop + leftChop + rightChop > 0)
		{
			ship.addComponent(new ChoppedSpriteComponent(ship, sprite, topChop, bottomChop, leftChop, rightChop));
		}
		else
		{
			ship.addComponent(new SpriteComponent(ship, sprite));
		}

		// create the Weapons component
		ship.addComponent(new WeaponsComponent(ship));
				
		// Animations are added after the sprite components that they act on exist.
		shipFact.addAnimations(ship, AssetFactory.DEFAULT_ANIMATION_DURATION);
		
		// Add particle components
		if (particles.getCount() > 0)
		{
			// Adds one component per stored entry, in parse order.
			int i = 0;
			int size = particles.getCount();
			while (i < size)
			{
				ParticleData data = particles.get(i);
				ship.addComponent(data.getComponent(ship, stage, dynload, textcon));
				i++;
			}
		}
		
		return ship;
	}
	
	/**
	 * Loads the texture region of the ship sprite
	 */
	public void loadTextureRegion(TextureController textcon)
	{
		// The returned region is discarded; the call is made so the asset's texture region gets
		// loaded.
		final AssetFactory shipFact = (AssetFactory) dynload.getFactory(AssetFactory.class, asset);
		shipFact.getTextureRegion(textcon);
	}

	// ships also have their particles loaded
	public void loadKeepParticles(TextureController textcon)
	{
		// Loads the textures for this ship's particle set through the loader.
		dynload.loadKeepParticlesSet(textcon, particles, 3);
	}

	/**
	 * Boss ships return false here, because they have their own type code.
	 */
	public boolean isBad()
	{
		return type == TYPE_BAD;
	}
	
	public boolean isGood()
	{
		return type == TYPE_GOOD;
	}

	/**
	 * Stays null unless the ship was parsed as neutral.
	 */
	public String getShotId()
	{
		return shotId;
	}
	
	public String getLauncherId()
	{
		return launcherId;
	}
	
	/**
	 * Set for boss and neutral ships only.
	 */
	public String getMoverId()
	{
		return moverId;
	}

	/**
	 * Only set for good ships; otherwise it stays 0.
	 */
	public int getNum()
	{
		return num;
	}

	//=====================================
	// Particles
	//=====================================
	public boolean hasParticles()
	{
		return particles.getCount() > 0;
	}

	/**
	 * Returns the live array, so changes through it affect this factory and any copies that share
	 * it.
	 */
	public FixedSizeArray<ParticleData> getParticles()
	{
		return particles;
	}
}
