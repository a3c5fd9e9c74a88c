/*
 * Central registry of the game's object pools: sets of inactive pools keyed by id for ships,
 * shots, loot, particles and explosions, plus bounded active pools split by side. The getters take
 * an object from an inactive set, check that it is not already active, and record on it the active
 * pool it belongs to. The pool methods return objects to the inactive sets. The class listens to
 * the active bad ship pool so that it always knows that pool's first member.
 */
package com.belsaro.xfleet.pool;

import com.belsaro.xfleet.Entropy;
import com.belsaro.xfleet.gameobject.GameObject;

public class EntropyPools implements IPoolContentsChangedListener {
	/**
	 * Capacities for each id within the inactive sets, or for the whole of each active pool.
	 */
	private final static int MAX_INACTIVE_SHIPS_PER_TYPE = 64;
	private final static int MAX_INACTIVE_SHOTS_PER_TYPE = 256;
	private final static int MAX_INACTIVE_LOOT_PER_TYPE = 64;
	private final static int MAX_ACTIVE_PICKUPS = 32;
	private final static int MAX_INACTIVE_PARTICLES_PER_TYPE = 64;
	private final static int MAX_INACTIVE_EXPLOSIONS_PER_TYPE = 64;
	private final static int MAX_ACTIVE_BAD_SHOTS = 256;
	private final static int MAX_ACTIVE_GOOD_SHOTS = 256;
	private final static int MAX_ACTIVE_BAD_SHIPS = 128;
	private final static int MAX_ACTIVE_GOOD_SHIPS = 8;

	/**
	 * Ships and shots share one inactive set whatever their side; the side is only chosen when the
	 * object is taken out and given its active pool.
	 */
	private final EntropyPoolSet inactiveShips = new EntropyPoolSet(MAX_INACTIVE_SHIPS_PER_TYPE);
	private final EntropyPoolSet inactiveShots = new EntropyPoolSet(MAX_INACTIVE_SHOTS_PER_TYPE);
	public final EntropyPoolSet inactiveLoot = new EntropyPoolSet(MAX_INACTIVE_LOOT_PER_TYPE);

	public final EntropyPool activeGoodShips = new EntropyPool(MAX_ACTIVE_GOOD_SHIPS);
	public final EntropyPool activeGoodShots = new EntropyPool(MAX_ACTIVE_GOOD_SHOTS);
	public final EntropyPool activeBadShips = new EntropyPool(MAX_ACTIVE_BAD_SHIPS);
	public final EntropyPool activeBadShots = new EntropyPool(MAX_ACTIVE_BAD_SHOTS);
	public final EntropyPool activePickups = new EntropyPool(MAX_ACTIVE_PICKUPS);
	
	public final EntropyPoolSet inactiveParticles = new EntropyPoolSet(MAX_INACTIVE_PARTICLES_PER_TYPE);
	public final EntropyPoolSet inactiveKeepParticles = new EntropyPoolSet(MAX_INACTIVE_PARTICLES_PER_TYPE);
	public final EntropyPoolSet inactiveExplosions = new EntropyPoolSet(MAX_INACTIVE_EXPLOSIONS_PER_TYPE);

	private final Entropy entropy;
	/**
	 * Set to the first element of activeBadShips on every put, remove or clear there, and to null
	 * once that pool is empty.
	 */
	private GameObject currentBadShip;

	public EntropyPools(Entropy entropy) {
		this.entropy = entropy;
		// Only activeBadShips reports changes to this class, so the other pools never update
		// currentBadShip.
		activeBadShips.setChangeListener(this);
	}
	
	/**
	 * The shooter's alignment decides which active shot pool the new shot gets, and its weapons
	 * component supplies the shot id.
	 */
	public GameObject getShotFor(GameObject shooter) throws EmptyPoolException {
		if(shooter.alignmentComponent.isBad()) {
			return getBadShot(shooter.weaponsComponent.getShotId());
		} else {
			return getGoodShot(shooter.weaponsComponent.getShotId());
		}
	}
	
	public GameObject getBadShip(String id) throws EmptyPoolException {
		// The object is checked against all four ship and shot active pools, but not against
		// activePickups.
		GameObject o = inactiveShips.getInactive(id);
		if(activeBadShips.contains(o)) {
			throw new RuntimeException("ActiveBadShips " + activeBadShips + " already contains " + o);
		} else if(activeGoodShips.contains(o)) {
			throw new RuntimeException("ActiveGoodShips " + activeGoodShips + " already contains " + o);
		} else if(activeBadShots.contains(o)) {
			throw new RuntimeException("ActiveBadShots " + activeBadShots + " already contains " + o);
		} else if(activeGoodShots.contains(o)) {
			throw new RuntimeException("ActiveGoodShots " + activeGoodShots + " already contains " + o);
		}
		// Only the object's active pool is set here; adding it to that pool is left to GameObject.
		o.setActivePool(activeBadShips);
		return o;
	}
	
	private GameObject getGoodShot(String id) throws EmptyPoolException {
		GameObject o = inactiveShots.getInactive(id);
		if(activeBadShips.contains(o)) {
			throw new RuntimeException("ActiveBadShips " + activeBadShips + " already contains " + o);
		} else if(activeGoodShips.contains(o)) {
			throw new RuntimeException("ActiveGoodShips " + activeGoodShips + " already contains " + o);
		} else if(activeBadShots.contains(o)) {
			throw new RuntimeException("ActiveBadShots " + activeBadShots + " already contains " + o);
		} else if(activeGoodShots.contains(o)) {
			throw new RuntimeException("ActiveGoodShots " + activeGoodShots + " already contains " + o);
		}
		o.setActivePool(activeGoodShots);
		return o;
	}
	
	private GameObject getBadShot(String id) throws EmptyPoolException {
		// Same checks as getGoodShot, but the shot is tied to activeBadShots instead.
		GameObject o = inactiveShots.getInactive(id);
		if(activeBadShips.contains(o)) {
			throw new RuntimeException("ActiveBadShips " + activeBadShips + " already contains " + o);
		} else if(activeGoodShips.contains(o)) {
			throw new RuntimeException("ActiveGoodShips " + activeGoodShips + " already contains " + o);
		} else if(activeBadShots.contains(o)) {
			throw new RuntimeException("ActiveBadShots " + activeBadShots + " already contains " + o);
		} else if(activeGoodShots.contains(o)) {
			throw new RuntimeException("ActiveGoodShots " + activeGoodShots + " already contains " + o);
		}
		o.setActivePool(activeBadShots);
		return o;
	}

	public GameObject getExplosion(String id) throws EmptyPoolException {
		// Explosions, particles and keep particles get no active pool assigned.
		return inactiveExplosions.getInactive(id);
	}

	public GameObject getLoot(String id) throws EmptyPoolException {
		GameObject o = inactiveLoot.getInactive(id);
		if(activePickups.contains(o)) {
			throw new RuntimeException("ActivePickups " + activePickups + " already contains " + o);
		}
		o.setActivePool(activePickups);
		return o;
	}

	public GameObject getParticles(String id) throws EmptyPoolException {
		return inactiveParticles.getInactive(id);
	}
	
	public GameObject getKeepParticles(String id) throws EmptyPoolException {
		return inactiveKeepParticles.getInactive(id);
	}
	
	public void poolShip(GameObject shipObject) {
		inactiveShips.put(shipObject);
	}

	public void poolShot(GameObject shotObject) {
		inactiveShots.put(shotObject);
	}

	public void poolParticles(GameObject particlesObject) {
		inactiveParticles.put(particlesObject);
	}
	
	public void poolKeepParticles(GameObject particlesObject) {
		inactiveKeepParticles.put(particlesObject);
	}
	
	public void poolExplosion(GameObject explosionObject) {
		inactiveExplosions.put(explosionObject);
	}
	
	public void poolLoot(GameObject lootObject) {
		inactiveLoot.put(lootObject);
	}
	
	public void clear() {
		// Deferred to the update thread. Active objects are recycled before the inactive sets are
		// dropped. inactiveExplosions and inactiveKeepParticles are not cleared here; keep
		// particles are cleared through clearKeepParticles.
		entropy.runOnUpdateThread(new Runnable() {			
			@Override
			public void run() {
				activeGoodShips.recycleAll();
				activeGoodShots.recycleAll();
				activeBadShips.recycleAll();
				activeBadShots.recycleAll();
				activePickups.recycleAll();
				inactiveShips.clear();
				inactiveShots.clear();
				inactiveParticles.clear();
				inactiveLoot.clear();
			}
		});
	}
	
	public void clearKeepParticles() {
		inactiveKeepParticles.clear();
	}

	public GameObject getCurrentBadShip() {
		return currentBadShip;
	}

	@Override
	public void poolContentsChanged(EntropyPool pool) {
		// Called after activeBadShips changes; a get on that pool does not trigger it.
		currentBadShip = pool.getFirst();
	}

	public boolean haveInactiveShots() {
		// True once any shot id has a pool, even if that pool has since been drained.
		return !inactiveShots.isEmpty();
	}

	public boolean haveInactiveParticles() {
		return !inactiveParticles.isEmpty();
	}
}
