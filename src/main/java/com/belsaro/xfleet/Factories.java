/*
 * Sorts four pools of factories into per-role arrays once, at construction, then maps factory ids
 * to positions in those arrays. Ships and shots split into bad and good. Launchers split into
 * boss, bad and good, and a launcher for both sides goes into both bad and good. Movers split into
 * boss and normal. The find methods return positions in the arrays as sorted in the constructor,
 * so an index only means something against the array it was looked up in.
 */
package com.belsaro.xfleet;

import com.belsaro.fixedsizearray.FixedSizeArray;
import com.belsaro.xfleet.factory.Factory;
import com.belsaro.xfleet.factory.LauncherFactory;
import com.belsaro.xfleet.factory.MoverFactory;
import com.belsaro.xfleet.factory.ShipFactory;
import com.belsaro.xfleet.factory.ShotFactory;

import java.util.Collection;

public class Factories {
    public final FixedSizeArray<ShipFactory> badShips;
    public final FixedSizeArray<ShipFactory> goodShips;
    public final FixedSizeArray<ShotFactory> badShots;
    public final FixedSizeArray<ShotFactory> goodShots;
    public final FixedSizeArray<LauncherFactory> badLaunchers;
    public final FixedSizeArray<LauncherFactory> goodLaunchers;
    public final FixedSizeArray<LauncherFactory> bossLaunchers;
    public final FixedSizeArray<MoverFactory> bossMovers;
    public final FixedSizeArray<MoverFactory> normalMovers;

    public Factories(Collection<Factory> ships, Collection<Factory> shots,
                     Collection<Factory> launchers, Collection<Factory> movers) {
        // Both arrays get the full input size as capacity, so either one can hold every ship even
        // if the other stays empty.
        this.badShips = new FixedSizeArray<>(ships.size());
        this.goodShips = new FixedSizeArray<>(ships.size());
        for (Factory ship : ships) {
            // Each element must really be a ShipFactory; any other Factory fails this cast with
            // ClassCastException.
            ShipFactory shipFactory = (ShipFactory) ship;
            // A ship that is neither bad nor good is skipped without an error, unlike an unmatched
            // launcher below.
            if (shipFactory.isBad()) {
                this.badShips.add(shipFactory);
            } else if (shipFactory.isGood()) {
                goodShips.add(shipFactory);
            }
        }
        this.badShips.sort(false);
        goodShips.sort(false);

        this.badShots = new FixedSizeArray<>(shots.size());
        this.goodShots = new FixedSizeArray<>(shots.size());
        for (Factory shot : shots) {
            ShotFactory shotFactory = (ShotFactory) shot;
            // As with ships, a shot that is neither bad nor good is dropped.
            if (shotFactory.isBad()) {
                this.badShots.add(shotFactory);
            } else if (shotFactory.isGood()) {
                goodShots.add(shotFactory);
            }
        }
        this.badShots.sort(false);
        goodShots.sort(false);

        this.badLaunchers = new FixedSizeArray<>(launchers.size());
        this.goodLaunchers = new FixedSizeArray<>(launchers.size());
        this.bossLaunchers = new FixedSizeArray<>(launchers.size());
        for (Factory launcher : launchers) {
            LauncherFactory launcherFactory = (LauncherFactory) launcher;
            // Boss is tested first, so a boss launcher that also reports bad or good lands only in
            // bossLaunchers.
            if (launcherFactory.isBoss()) {
                bossLaunchers.add(launcherFactory);
            } else if (launcherFactory.isBad()) {
                this.badLaunchers.add(launcherFactory);
            } else if (launcherFactory.isBoth()) {
                goodLaunchers.add(launcherFactory);
                this.badLaunchers.add(launcherFactory);
            } else if (launcherFactory.isGood()) {
                goodLaunchers.add(launcherFactory);
            } else {
                // A launcher that fits no role aborts construction of the whole Factories object.
                throw new RuntimeException("Unknown launcher type for launcher: " + launcherFactory.getId());
            }
        }
        this.badLaunchers.sort(false);
        goodLaunchers.sort(false);

        this.bossMovers = new FixedSizeArray<>(movers.size());
        this.normalMovers = new FixedSizeArray<>(movers.size());
        for (Factory mover : movers) {
            MoverFactory moverFactory = (MoverFactory) mover;
            // Every mover that is not a boss counts as normal, so no mover is dropped.
            if (moverFactory.isBoss()) {
                this.bossMovers.add(moverFactory);
            } else {
                normalMovers.add(moverFactory);
            }
        }

        this.bossMovers.sort(false);
        normalMovers.sort(false);
    }

    public int findBadShipIndex(String badShipId) {
        //TODO could maintain a map to optimize this
        return findFactoryIndex(badShips, badShipId);
    }

    public int findGoodShipIndex(String goodShipId) {
        //TODO could maintain a map to optimize this
        return findFactoryIndex(goodShips, goodShipId);
    }

    public int findBadShotIndex(String badShotId) {
        return findFactoryIndex(badShots, badShotId);
    }

    public int findGoodShotIndex(String goodShotId) {
        return findFactoryIndex(goodShots, goodShotId);
    }

    public int findBadLauncherIndex(String badLauncherId) {
        //TODO could maintain a map to optimize this
        return findFactoryIndex(badLaunchers, badLauncherId);
    }

    public int findGoodLauncherIndex(String goodLauncherId) {
        return findFactoryIndex(goodLaunchers, goodLauncherId);
    }


    /**
     * Scans the filled slots in order and compares ids with equals, so the first match wins if ids
     * repeat. An id that is not found returns 0, the same result as a match in the first slot, so
     * callers cannot tell the two apart.
     */
    private int findFactoryIndex(FixedSizeArray<? extends Factory> factories, String id) {
        int num = factories.getCount();
        for (int i = 0; i <= num - 1; i++) {
            if (factories.get(i).getId().equals(id))
                return i;
        }
        return 0;
    }

}
