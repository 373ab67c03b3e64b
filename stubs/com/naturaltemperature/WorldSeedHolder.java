// Stand-in for the host climate mod's holder of the current world seed, which the host sets.
package com.naturaltemperature;

public final class WorldSeedHolder {
    private static volatile long seed;

    private WorldSeedHolder() {
    }

    public static long getSeed() {
        return seed;
    }

    public static void setSeed(long worldSeed) {
        seed = worldSeed;
    }
}
