package com.melbezo.radial;

/** Public ring math. Distances are warped. */
public final class RingAccess {
    private RingAccess() {
    }

    /** Warped distance from the center; coordinates must be finite. */
    public static double distance(double x, double z, long seed) {
        if (!Double.isFinite(x) || !Double.isFinite(z)) {
            throw new IllegalArgumentException("Finite coordinates required");
        }
        // Seed feeds the warp, so the same point can land in different tiers under different
        // seeds.
        return RadialClimate.warpedDistance(x, z, seed);
    }

    /** Geometric tier at the current configuration; tier one is the safe center. */
    public static int tierAt(double x, double z, long seed) {
        return tierForDistance(distance(x, z, seed), RadialConfig.radii());
    }

    /**
     * Tier is one plus the number of boundaries at or below the distance; at exactly radii[i] the
     * point already counts as the next tier. Example: 900 with radii 900, 1800 gives tier 2.
     */
    static int tierForDistance(double distance, double[] radii) {
        if (!Double.isFinite(distance) || distance < 0.0 || radii.length != 6) {
            throw new IllegalArgumentException();
        }
        // Only the first five radii are boundaries between tiers; beyond radii[4] everything is
        // tier 6, so radii[5] plays no part here.
        for (int i = 0; i < 5; i++) {
            if (distance < radii[i]) {
                return i + 1;
            }
        }
        return 6;
    }

    /** Returns configured ring boundary I-V for inner ring 1-5. */
    public static double boundary(int innerRing) {
        if (innerRing < 1 || innerRing > 5) {
            throw new IllegalArgumentException("Boundary must be I..V");
        }
        return RadialConfig.radii()[innerRing - 1];
    }

    /** Raw signed distance from the configured hot/cold axis. */
    public static double hemisphereDistance(double x, double z, long seed) {
        return RadialConfig.hemispheres().signedDistance(
                x - RadialConfig.centerX(),
                z - RadialConfig.centerZ(),
                seed,
                RadialConfig.radii()[0]
        );
    }
}
