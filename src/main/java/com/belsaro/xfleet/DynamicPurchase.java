/*
 * Builds the purchase list shown in the store from the ship, shot and launcher factories. Each
 * call to updateArrayAdapter starts from empty. It gathers chosen factories into a map keyed by
 * id, so an item picked by more than one rule appears once. It then copies them into a fixed
 * array, sorts them and wraps each in a BuyNode for the adapter. The constructor runs one such
 * rebuild, so the adapter is filled as soon as the object exists.
 */
package com.belsaro.xfleet;

import com.belsaro.fixedsizearray.FixedSizeArray;
import com.belsaro.xfleet.factory.BuyFactory;
import com.belsaro.xfleet.factory.LauncherFactory;
import com.belsaro.xfleet.factory.ShotFactory;
import com.belsaro.xfleet.node.BuyNode;

import java.util.HashMap;

public class DynamicPurchase {

	private static final int MAX_FACTORIES = 16;
	
	private final HashMap<String,BuyFactory> tmpHash = new HashMap<String,BuyFactory>();	
	/**
	 * Capacity 16. The rules below add at most 1 ship, 3 shots, 2 launchers and 1 random launcher
	 * plus 1 random shot, 8 in all.
	 */
	private final FixedSizeArray<BuyFactory> tmpArray = new FixedSizeArray<BuyFactory>(MAX_FACTORIES);
	private final Entropy entropy;
	private final EntropyState state;
	private final ImageArrayAdapter adapter;
	private final Factories factories;
	
	public DynamicPurchase(Entropy entropy, EntropyState state, Factories factories, Player player) {
		this.entropy = entropy;
		this.state = state;
		this.factories = factories;
		adapter = new ImageArrayAdapter(entropy);
		updateArrayAdapter(player);
	}
	
	public ImageArrayAdapter getArrayAdapter() {
		return adapter;
	}
	
	private static final int MAX_SHOTS = 3;
	private static final int MAX_LAUNCHERS = 2;
	private static final int MAX_RANDOM_SHOTS = 1;
	private static final int MAX_RANDOM_LAUNCHERS = 1;
	private static final int MAX_SHIPS = 1;
	
	public void updateArrayAdapter(Player player) {
		// All three containers are cleared so items from an earlier call, such as one for a ship
		// the player has since replaced, do not linger.
		tmpHash.clear();
		tmpArray.clear();
		adapter.clear();
		
		// shots and launchers not yet owned
		FixedSizeArray<ShotFactory> tmpShot = new FixedSizeArray<ShotFactory>(factories.goodShots.getCount());
		FixedSizeArray<LauncherFactory> tmpLauncher = new FixedSizeArray<LauncherFactory>(factories.goodLaunchers.getCount());
		// These pools hold only shots and launchers the state reports as not yet owned; the random
		// picks below draw from them.
		int max = factories.goodShots.getCount();
		for (int i = 0; i < max; i++) {
			if (!state.payloads.got(factories.goodShots.get(i).getId())) {
				tmpShot.add(factories.goodShots.get(i));
			}
		}
		max = factories.goodLaunchers.getCount();
		for (int i = 0; i < max; i++) {
			if (!state.launchers.got(factories.goodLaunchers.get(i).getId())) {
				tmpLauncher.add(factories.goodLaunchers.get(i));
			}
		}

		// always show NEXT ship
		int current = Math.min(factories.goodShips.getCount(), factories.findGoodShipIndex(player.getShipId())+1);
		int stop = Math.min(factories.goodShips.getCount(), current+MAX_SHIPS);
		while (current < stop) {
			// The next ship is added only if the state has a price for it.
			if (state.havePrice(factories.goodShips.get(current).getId())) {
				tmpHash.put(factories.goodShips.get(current).getId(), factories.goodShips.get(current));
			}
			current++;
		}

		// always show the 3 shots after ws01
		current = Math.min(factories.goodShots.getCount(), factories.findGoodShotIndex(Mechanics.START_SHOT_ID)+1);
		stop = Math.min(factories.goodShots.getCount(), current+MAX_SHOTS);
		while(current < stop) {
			tmpHash.put(factories.goodShots.get(current).getId(), factories.goodShots.get(current));
			// Fixed shots are listed whether owned or not. Removing them from the pool keeps the
			// random pick from choosing one already shown.
			tmpShot.remove(factories.goodShots.get(current), false);
			current++;
		}		
		
		// always show the 2 launchers after wl01
		current = Math.min(factories.goodLaunchers.getCount(), factories.findGoodLauncherIndex(Mechanics.START_LAUNCHER_ID)+1);
		stop = Math.min(factories.goodLaunchers.getCount(), current+MAX_LAUNCHERS);
		while (current < stop) {
			tmpHash.put(factories.goodLaunchers.get(current).getId(), factories.goodLaunchers.get(current));
			tmpLauncher.remove(factories.goodLaunchers.get(current), false);
			current++;		
		}

		// plus random unowned launchers and shots
		for (int i = 0; i < MAX_RANDOM_LAUNCHERS; i++) {
			// The count check skips the pick when every launcher is owned or already listed.
			// Removing the pick keeps a later draw from repeating it.
			if (tmpLauncher.getCount() > 0) {
				LauncherFactory f = tmpLauncher.getRandom();
				tmpHash.put(f.getId(), f);
				tmpLauncher.remove(f, false);
			}
		}
		
		for (int i = 0; i < MAX_RANDOM_SHOTS; i++) {
			if (tmpShot.getCount() > 0) {
				ShotFactory f = tmpShot.getRandom();
				tmpHash.put(f.getId(), f);
				tmpShot.remove(f, false);
			}
		}

		// HashMap iteration order is unspecified, so the array is sorted to give the adapter an
		// order independent of it.
		for(BuyFactory factory : tmpHash.values()) {
			tmpArray.add(factory);
		}
		tmpArray.sort(false);
		
		max = tmpArray.getCount();
		for (int i = 0; i < max; i++) {
			adapter.add(new BuyNode(tmpArray.get(i)));
		}
	}
	
}
