/*
 * Maps a factory class to a new, unparsed instance wired with the dependencies that class needs;
 * callers must still load its data.
 */
package com.belsaro.xfleet.factory;

import com.belsaro.xfleet.DynamicLoader;
import com.belsaro.xfleet.Entropy;
import com.belsaro.xfleet.PerformanceSettings;
import com.belsaro.xfleet.TouchDistributor;

public class FactoryInstantiator {

	/**
	 * Classes are matched by identity, so a subclass of a listed factory, or any unlisted class,
	 * reaches the throw. Entropy serves as the activity for AssetFactory, the only one given
	 * performance settings; ShipFactory alone also gets the touch distributor, and the rest get
	 * entropy and the loader.
	 */
	public static Factory getFactory(final Class<? extends Factory> aClass, final Entropy entropy, PerformanceSettings perfset, DynamicLoader dynload, TouchDistributor tdist) {
		if (aClass == AssetFactory.class) {
			return new AssetFactory(entropy, perfset);
		} else if (aClass == ExplosionFactory.class) {
			return new ExplosionFactory(entropy, dynload);
		} else if (aClass == NpcFactory.class) {
			return new NpcFactory(entropy, dynload);
		} else if (aClass == ParticlesFactory.class) {
			return new ParticlesFactory(entropy, dynload);
		} else if (aClass == StageFactory.class) {
			return new StageFactory(entropy, dynload);
		} else if (aClass == MoverFactory.class) {
			return new MoverFactory(entropy, dynload);
		} else if (aClass == LauncherFactory.class) {
			return new LauncherFactory(entropy, dynload);
		} else if (aClass == LootFactory.class) {
			return new LootFactory(entropy, dynload);
		} else if (aClass == ShotFactory.class) {
			return new ShotFactory(entropy, dynload);
		} else if (aClass == SpecialFactory.class) {
			return new SpecialFactory(entropy, dynload);
		} else if (aClass == ShipFactory.class) {
			return new ShipFactory(entropy, dynload, tdist);
		} else if (aClass == UpgradeFactory.class) {
			return new UpgradeFactory(entropy, dynload);
		}
		throw new RuntimeException("Unknown factory type " + aClass);
	}
}
