package com.belsaro.xfleet;

import com.belsaro.fixedsizearray.FixedSizeArray;
import com.belsaro.xfleet.gameobject.GameObject;
import com.belsaro.xfleet.stage.Stage;
import com.belsaro.xfleet.util.ObjectUtils;

import java.util.Comparator;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.scene.Scene;

/**
 * Checks the stage's active lists for box overlaps on every frame while registered. Work fields
 * are reused to avoid allocating during updates.
 */
public class CollisionDetector implements IUpdateHandler {
	final Scene scene;
	//Used to save allocations
	private GameObject bad;
	private GameObject good;
	private GameObject goodShip;
	private GameObject pickup;
	int goodCount;
	int badCount;
	int pickupCount;

	public CollisionDetector(Scene scene)
	{
		this.scene = scene;
	}
	
	/**
	 * Takes the active object lists of the stage and starts checking for collisions on every update
	 */
	public void start(Stage stage)
	{
		goodShips = stage.pools.activeGoodShips.getList();
		goodShots = stage.pools.activeGoodShots.getList();
		badShips = stage.pools.activeBadShips.getList();
		badShots = stage.pools.activeBadShots.getList();
		pickups = stage.entropy.dynload.keepPools.activePickups.getList();
		
		//Set the comparator that we're going to be using for our sorting
		badShots.setComparator(collisionComparator);
		badShips.setComparator(collisionComparator);
		pickups.setComparator(collisionComparator);
		
		// Registration comes last so the first update finds every list in place.
		scene.registerUpdateHandler(this);
	}
	
	public void stop()
	{
		scene.unregisterUpdateHandler(this);
		goodShips = null;
		goodShots = null;
		badShips = null;
		badShots = null;
		pickups = null;
	}
	
	private FixedSizeArray<GameObject> goodShips;
	private FixedSizeArray<GameObject> goodShots;
	private FixedSizeArray<GameObject> badShips;
	private FixedSizeArray<GameObject> badShots;
	private FixedSizeArray<GameObject> pickups;

	private int index;
	private int innerIndex;
	
	private static final CollisionComparator collisionComparator = new CollisionComparator();

	@Override
	public void onUpdate(float pSecondsElapsed) {
		// Lists are null before start and after stop, so updates then do nothing.
		if(goodShips != null)
		{
		    // Collide good ships with bad shots.
		    checkForCollisions(goodShips, badShots);
		    // Collide good shots with bad ships.
		    checkForCollisions(goodShots, badShips);
		    
		    // Collide loot with loot collectors
		    checkForPickup(pickups);
		}
		
		

	}

	
	/**
	 * Sorting by minX lets the inner loop stop at the first bad object starting right of the good
	 * one's maxX. For a good object spanning 10..30 and bad minX values 5, 25 and 40, the scan
	 * stops at 40.
	 */
	private void checkForCollisions(FixedSizeArray<GameObject> goodGos, FixedSizeArray<GameObject> badGos)
	{
	    //Sort the bad items by their minX for efficient comparison
	    badCount = badGos.getCount();
	    goodCount = goodGos.getCount();
	    
	    badGos.sort(true);
	    
	    for (index = 0; index < goodCount; index++) { //for each good ship
	    	good = goodGos.get(index);
	    	if(good.physicalComponent.isValidForCollisions())
	    		checkGood(good, ObjectUtils.minX(good), ObjectUtils.maxX(good), ObjectUtils.minY(good), ObjectUtils.maxY(good), badGos, badCount);
	    }
	    // The ship set through setGoodShip is checked against each bad list as well as the list
	    // members, so it must be set before the first update.
	    if(goodShip.physicalComponent.isValidForCollisions())
	    	checkGood(goodShip, ObjectUtils.minX(goodShip), ObjectUtils.maxX(goodShip), ObjectUtils.minY(goodShip), ObjectUtils.maxY(goodShip), badGos, badCount);
	}
	
	/**
	 * Overlap uses strict inequalities, so boxes whose edges only touch (maxX equal to the other's
	 * minX) do not count as a hit.
	 */
	private void checkGood(GameObject good, float minX, float maxX, float minY, float maxY, FixedSizeArray<GameObject> badGos, int badCount)
	{
		for (innerIndex = 0; innerIndex < badCount; innerIndex++) { //for each bad ship
			bad = badGos.get(innerIndex);
			if(bad.physicalComponent.isValidForCollisions())
			{
				// This break holds only because badGos was sorted by minX just before; every later
				// entry starts further right.
				if(ObjectUtils.minX(bad) > maxX)
					break; //no more ships to this
				
		    	if(  (minX < ObjectUtils.maxX(bad)) &&   //left is on right to right
		    		(ObjectUtils.minX(bad) < maxX ) && //right is on left to left
		    		(minY < ObjectUtils.maxY(bad)) && //top is on bottom to bottom
		    		(ObjectUtils.minY(bad) < maxY )) //bottom is on top to top
		    	{
		    		// One good object can overlap several bad ones in a frame, and each overlap
		    		// calls distributeHit.
		    		good.physicalComponent.distributeHit(bad);
		    	}
			}
		}
	}
	
	/**
	 * Checks the good ship against the pickups
	 * @param pickupGos
	 */
	private void checkForPickup(FixedSizeArray<GameObject> pickupGos)
	{
	    //Sort all items by their minX for efficient comparison
	    pickupCount = pickupGos.getCount();
	    
	    pickupGos.sort(true);
	    
	    // Pickups are only checked against the ship set through setGoodShip.
	    if(goodShip.physicalComponent.isValidForCollisions())
	    	for (index = 0; index < pickupCount; index++) { //for each pickup
	    		checkPickup(pickupGos, pickupCount);
	    	
	    	}
		    
	}
	//TODO: can this method be used to avoid duplicating code with the above method?
	private void checkPickup(FixedSizeArray<GameObject> pickupGos, int pickupCount)
	{
		float checkMinX = ObjectUtils.minX(goodShip);
		float checkMaxX = ObjectUtils.maxX(goodShip);
		float checkMinY = ObjectUtils.minY(goodShip);
		float checkMaxY = ObjectUtils.maxY(goodShip);
		for (innerIndex = 0; innerIndex < pickupCount; innerIndex++) { //for each pickup
			pickup = pickupGos.get(innerIndex);

			if(!pickup.isInvalidTarget()) //if it's not dying
			{
				if(ObjectUtils.minX(pickup) > checkMaxX)
					return; //no more items to this
				
				
		    	if(  (checkMinX < ObjectUtils.maxX(pickup)) &&   //left is on right to right
		    		(ObjectUtils.minX(pickup) < checkMaxX ) && //right is on left to left
		    		(checkMinY < ObjectUtils.maxY(pickup)) && //top is on bottom to bottom
		    		(ObjectUtils.minY(pickup) < checkMaxY )) //bottom is on top to top
		    	{
					pickup.lootComponent.pickedUp();
		    	}
			}
		}
	}
	
	public void setGoodShip(GameObject goodShip)
	{
		this.goodShip = goodShip;
	}
	
	@Override
	public void reset() {
	}
	
	/**
	 * Orders by minX ascending with nulls last, so empty slots sort to the end.
	 */
	public static final class CollisionComparator implements Comparator<GameObject>
	{
		public int compare(GameObject go1, GameObject go2)
		{
			if(go1 == null && go2 == null)
				return 0;
			else if(go1 == null)
				return 1;
			else if(go2 == null)
				return -1;
			float a1 = ObjectUtils.minX(go1);
			float a2 = ObjectUtils.minX(go2);
			// Float.compare gives a consistent order even for NaN and -0.0, which the sort needs.
			return Float.compare(a1, a2);
		}
	}

}
