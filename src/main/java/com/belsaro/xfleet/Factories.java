package com.belsaro.xfleet;

import com.belsaro.fixedsizearray.FixedSizeArray;
import com.belsaro.xfleet.factory.Factory;
import com.belsaro.xfleet.factory.LauncherFactory;
import com.belsaro.xfleet.factory.MoverFactory;
import com.belsaro.xfleet.factory.ShipFactory;
import com.belsaro.xfleet.factory.ShotFactory;

import java.util.Collection;

/**
 * Splits the loaded factories into bad and good sets; the find methods return positions in these
 * sorted arrays.
 */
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

    public Factories(Collection<Factory> badShips, Collection<Factory> badShots,
                     Collection<Factory> badLaunchers, Collection<Factory> bossMovers) {
        // Each split gets the whole input size, because every entry may land in one side.
        this.badShips = new FixedSizeArray<>(badShips.size());
        this.goodShips = new FixedSizeArray<>(badShips.size());
        for (Factory badShip : badShips) {
            // Every entry must be a ShipFactory, or the cast throws.
            ShipFactory shipFactory = (ShipFactory) badShip;
            // A ship that is neither bad nor good goes in neither list.
            if (shipFactory.isBad()) {
                this.badShips.add(shipFactory);
            } else if (shipFactory.isGood()) {
                goodShips.add(shipFactory);
            }
        }
        this.badShips.sort(false);
        goodShips.sort(false);

        this.badShots = new FixedSizeArray<>(badShots.size());
        this.goodShots = new FixedSizeArray<>(badShots.size());
        for (Factory badShot : badShots) {
            ShotFactory shotFactory = (ShotFactory) badShot;
            if (shotFactory.isBad()) {
                this.badShots.add(shotFactory);
            } else if (shotFactory.isGood()) {
                goodShots.add(shotFactory);
            }
        }
        this.badShots.sort(false);
        goodShots.sort(false);

        this.badLaunchers = new FixedSizeArray<>(badLaunchers.size());
        this.goodLaunchers = new FixedSizeArray<>(badLaunchers.size());
        this.bossLaunchers = new FixedSizeArray<>(badLaunchers.size());
        for (Factory badLauncher : badLaunchers) {
            LauncherFactory launcherFactory = (LauncherFactory) badLauncher;
            // Boss is tested first, so a boss launcher never lands in the bad or good lists even
            // if its other flags are set.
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
                // A launcher with no known type stops construction.
                throw new RuntimeException("Unknown launcher type for launcher: " + launcherFactory.getId());
            }
        }
        this.badLaunchers.sort(false);
        goodLaunchers.sort(false);

        this.bossMovers = new FixedSizeArray<>(bossMovers.size());
        this.normalMovers = new FixedSizeArray<>(bossMovers.size());
        for (Factory bossMover : bossMovers) {
            MoverFactory moverFactory = (MoverFactory) bossMover;
            // Any mover that is not a boss counts as normal.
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
     * Linear search by id, comparing with equals; the first match wins.
     */
    private int findFactoryIndex(FixedSizeArray<? extends Factory> badShips, String shipId) {
        int num = badShips.getCount();
        for (int i = 0; i <= num - 1; i++) {
            if (badShips.get(i).getId().equals(shipId))
                return i;
        }
        return 0;
    }

}
