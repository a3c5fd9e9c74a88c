/*
 * Describes a purchasable launcher set read from XML and builds its launchers for a game object.
 * Parsing fills the set's identity, type and pricing from the launcherset element and appends one
 * LauncherData per launcher element. getLaunchers later turns each entry into a Launcher bound to
 * the given object. Ownership and equip state are read from Entropy, and equipping and purchasing
 * are handed to it.
 */
package com.belsaro.xfleet.factory;

import android.util.Xml;

import com.belsaro.fixedsizearray.FixedSizeArray;
import com.belsaro.xfleet.DynamicLoader;
import com.belsaro.xfleet.Entropy;
import com.belsaro.xfleet.gameobject.GameObject;
import com.belsaro.xfleet.weapon.AngleLauncher;
import com.belsaro.xfleet.weapon.DirectLauncher;
import com.belsaro.xfleet.weapon.Launcher;

import java.io.IOException;
import java.io.InputStream;

import org.andengine.util.SAXUtils;
import org.andengine.util.StreamUtils;
import org.andengine.util.debug.Debug;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class LauncherFactory extends BuyFactory {

	public static final String LAUNCHER_SET = "launcherset";
	public static final String TYPE_BOTH = "both";
	public static final String TYPE_GOOD = "good";
	public static final String TYPE_BAD = "bad";
	public static final String TYPE_BOSS = "boss";
	public static final String ACCEL = "accel";
	public static final String LAUNCHER = "launcher";
	public static final String DIRECTION = "direction";
	public static final String RATE = "rate";
	public static final String DIRECT = "direct";
	public static final String TYPE = "type";

	private String type;
	/**
	 * Holds up to 16 entries; getLaunchers builds an array with the same capacity.
	 */
	private final FixedSizeArray<LauncherData> launcherData = new FixedSizeArray<LauncherData>(16);

	private final DynamicLoader dynload;

	public LauncherFactory(final Entropy entropy, DynamicLoader dynload) {
		super(entropy);
		this.dynload = dynload;

	}

	public LauncherFactory loadFromAsset(final String pSetupDataFileAssetPath) {
		InputStream in = null;
		try {
			in = this.entropy.getAssets().open(pSetupDataFileAssetPath);
			try {
				Xml.parse(in, Xml.Encoding.UTF_8, this);
			} catch (IOException e) {
				throw new RuntimeException(e);
			} catch (SAXException e) {
				throw new RuntimeException(e);
			}

		} catch (final IOException e) {
			Debug.e(e);
			throw new RuntimeException(e);
		} finally {

			StreamUtils.close(in);
		}
		return this;
	}

	@Override
	public void startElement(final String pUri, final String pLocalName, final String pQualifiedName, final Attributes pAttributes) throws SAXException {
		super.startElement(pUri, pLocalName, pQualifiedName, pAttributes);
		if (LAUNCHER_SET.equals(pLocalName)) {

			this.id = SAXUtils.getAttributeOrThrow(pAttributes, "id");
			this.name = SAXUtils.getAttributeOrThrow(pAttributes, "name");
			// Optional: when absent the type stays null, which makes isGood, isBad, isBoth and
			// isBoss all false.
			this.type = SAXUtils.getAttribute(pAttributes, TYPE, null);
			// Requires price and portraitAsset, fills the pricing fields and registers the
			// portrait asset with the loader.
			doBuyFactoryProperties(pAttributes, this.dynload);

		} else if (LAUNCHER.equals(pLocalName)) {
			launcherData.add(new LauncherFactory.LauncherData(pAttributes));
		}
	}

	public class LauncherData {
		public float rate;
		public int accel;
		public float direction;
		public boolean direct;

		/**
		 * rate, accel and direction are required and throw inside SAXUtils when missing; direct
		 * defaults to false.
		 */
		public LauncherData(final Attributes pAttributes) {
			this.rate = SAXUtils.getFloatAttributeOrThrow(pAttributes, RATE);
			this.accel = SAXUtils.getIntAttributeOrThrow(pAttributes, ACCEL);
			this.direction = SAXUtils.getFloatAttributeOrThrow(pAttributes, DIRECTION);
			this.direct = SAXUtils.getBooleanAttribute(pAttributes, DIRECT, false);

		}

		/**
		 * A direct entry gets a DirectLauncher, which is built without the direction; any other
		 * entry gets an AngleLauncher that uses it.
		 */
		public Launcher getLauncher(final GameObject go) {
			if (this.direct) {
				return new DirectLauncher(go, this.rate, this.accel);
			} else {
				return new AngleLauncher(go, this.rate, this.accel, this.direction);
			}
		}
	}

	/**
	 * Builds a new array on each call, in element order, so each game object gets its own launcher
	 * instances.
	 */
	public FixedSizeArray<Launcher> getLaunchers(final GameObject go) {
		final FixedSizeArray<Launcher> launchers = new FixedSizeArray<Launcher>(16);
		int size = this.launcherData.getCount();
		for (int i = 0; i < size; i++) {
			launchers.add(this.launcherData.get(i).getLauncher(go));
		}
		return launchers;
	}

	public int getLauncherCount() {
		return this.launcherData.getCount();
	}

	/**
	 * Returns the smallest rate below the starting bound of 1.2: rates 0.8 and 1.5 give 0.8, while
	 * no launchers, or rates all at least 1.2, give 1.2.
	 */
	public float getBestRate() {
		int size = this.launcherData.getCount();
		float rate = 1.2f;
		for (int i = 0; i < size; i++) {
			if (this.launcherData.get(i).rate < rate) {
				rate = this.launcherData.get(i).rate;
			}
		}
		return rate;
	}

	public boolean isGood() {
		return TYPE_GOOD.equals(this.type);
	}

	public boolean isBad() {
		return TYPE_BAD.equals(this.type);
	}

	public boolean isBoth() {
		return TYPE_BOTH.equals(this.type);
	}

	public boolean isBoss() {
		return TYPE_BOSS.equals(this.type);
	}

	@Override
	public int getBadPrice() {
		return 0;
	}

	@Override
	public boolean isEquipped(GameObject go) {
		// Equipped means the player's current launcher id equals this set's id.
		return entropy.getPlayer().getLauncherId().equals(this.id);
	}

	@Override
	public boolean isPurchased(GameObject go) {
		return entropy.getState().launchers.got(this.id);
	}

	@Override
	public int getCreditsPrice() {
		return 0;
	}

	@Override
	public void doEquip() {
		entropy.equipLauncher(this);
	}

	@Override
	public void doPurchase() {
		entropy.purchaseLauncher(this);
	}

}
