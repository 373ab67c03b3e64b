/*
 * Checks the pure rules directly, without the loader: blending of ring bands, the north-south
 * split and blend, parameter validation, the humidity ramp around ring one, tier lookup and the
 * shaped distance. Fixed radii and two opposite six-step profiles make every expected value
 * computable by hand.
 */
package com.melbezo.radial;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.List;

import org.junit.jupiter.api.Test;

/** The ring, hemisphere and humidity rules that the jobs rest on. */
class RadialRulesTest {
    /**
     * These match the default boundary of 900 that the jobs test reads from the config.
     */
    private static final double[] RADII = {900, 1800, 2800, 3800, 4700, 5500};
    private static final List<Double> NORTH = List.of(0.0, -0.2, -0.4, -0.6, -0.8, -1.0);
    private static final List<Double> SOUTH = List.of(0.0, 0.2, 0.4, 0.6, 0.8, 1.0);

    /** Axis along +Z with no boundary noise, so the signed distance is z itself. */
    private static HemisphereClimate.Parameters hemispheres(double width, List<Double> north) {
        // The third argument is the blend width. The two profile lists come last.
        return new HemisphereClimate.Parameters(true, 0.0, width, 2400, 0, 560, 0, 48, 0, north, SOUTH);
    }

    @Test
    void ringBandBlendsAcrossItsWidthAndStepsAtZeroWidth() {
        // A band of width 64 is centered on boundary 900, so it runs from 868 to 932. Below 868
        // the value is exactly the inner profile value 0.
        assertEquals(0.0, HemisphereClimate.ringValue(867.9, RADII, 64, SOUTH));
        assertEquals(0.0, HemisphereClimate.ringValue(868, RADII, 64, SOUTH), 1e-12);
        // The midpoint gives half the step from 0 to 0.2. At 916, t = 0.75, and smoothstep gives
        // 3*0.5625 - 2*0.421875 = 0.84375.
        assertEquals(0.1, HemisphereClimate.ringValue(900, RADII, 64, SOUTH), 1e-12);
        assertEquals(0.2 * 0.84375, HemisphereClimate.ringValue(916, RADII, 64, SOUTH), 1e-12);
        assertEquals(0.2, HemisphereClimate.ringValue(932, RADII, 64, SOUTH), 1e-12);
        // With width 0 the value steps exactly at 900.
        assertEquals(0.0, HemisphereClimate.ringValue(899.9, RADII, 0, SOUTH));
        assertEquals(0.2, HemisphereClimate.ringValue(900, RADII, 0, SOUTH));
        // Past boundary 5 at 4700 the last profile value, 1.0, holds.
        assertEquals(1.0, HemisphereClimate.ringValue(5000, RADII, 64, SOUTH));
    }

    @Test
    void northSouthBlendPutsTheBoundaryAndPlusZOnTheSouthSide() {
        HemisphereClimate sharp = new HemisphereClimate(hemispheres(0, NORTH));
        // With a sharp boundary, z = 0 counts as south and gives SOUTH[1] = 0.2 at distance 1000,
        // while z = -1 gives the north value.
        assertEquals(0.2, sharp.sampleProfiles(1000, 500, 0, 1L, RADII, 64, NORTH, SOUTH));
        assertEquals(-0.2, sharp.sampleProfiles(1000, 500, -1, 1L, RADII, 64, NORTH, SOUTH));
        HemisphereClimate blended = new HemisphereClimate(hemispheres(512, NORTH));
        // Distance 128 of width 512 gives 0.75, smoothed to 0.84375.
        assertEquals(-0.2 + 0.4 * 0.84375, blended.sampleProfiles(1000, 0, 128, 1L, RADII, 64, NORTH, SOUTH), 1e-12);
    }

    @Test
    void parametersRejectWrongCountsAndValuesOutsideTheUnitRange() {
        List<Double> five = NORTH.subList(0, 5);
        List<Double> tooHigh = List.of(0.0, 0.2, 0.4, 0.6, 0.8, 1.5);
        // A profile needs exactly six entries, each in the unit range.
        assertThrows(IllegalArgumentException.class, () -> hemispheres(0, five));
        assertThrows(IllegalArgumentException.class, () -> hemispheres(0, tooHigh));
        assertThrows(IllegalArgumentException.class, () -> new RingHumidity.Parameters(true, true, 0.08, five, SOUTH));
        assertThrows(IllegalArgumentException.class, () -> new RingHumidity.Parameters(true, true, 0.08, tooHigh, SOUTH));
    }

    @Test
    void preservedCenterRampsIntoTheRingProfileAroundRingOne() {
        HemisphereClimate hemispheres = new HemisphereClimate(hemispheres(0, NORTH));
        RingHumidity humidity = new RingHumidity(new RingHumidity.Parameters(true, true, 0.0, NORTH, SOUTH));
        // The variation is 0, so only the ramp matters. At 868 the base of 0.5 is kept.
        assertEquals(0.5, humidity.sample(0.5, 868, 0, 868, 1L, RADII, 64, hemispheres));
        // Halfway through the band, the smoothstep of 0.5 takes half the way from 0.5 to the ring
        // value 0.1 at 900.
        assertEquals(0.5 + (0.1 - 0.5) * 0.5, humidity.sample(0.5, 900, 0, 900, 1L, RADII, 64, hemispheres), 1e-12);
        // By the band's end, the profile value 0.2 replaces the base entirely.
        assertEquals(0.2, humidity.sample(0.5, 932, 0, 932, 1L, RADII, 64, hemispheres), 1e-12);
    }

    @Test
    void tierCountsABoundaryAsTheNextTierAndRejectsBadArguments() {
        assertEquals(1, RingAccess.tierForDistance(899.9, RADII));
        assertEquals(2, RingAccess.tierForDistance(900, RADII));
        // A distance of 4700, the fifth radius, is already tier 6.
        assertEquals(6, RingAccess.tierForDistance(4700, RADII));
        assertThrows(IllegalArgumentException.class, () -> RingAccess.tierForDistance(-1, RADII));
        assertThrows(IllegalArgumentException.class, () -> RingAccess.tierForDistance(Double.NaN, RADII));
        // A negative distance, NaN or a radii array without six entries is rejected.
        assertThrows(IllegalArgumentException.class, () -> RingAccess.tierForDistance(1, new double[5]));
    }

    @Test
    void shapeDistanceIsCircularAtPowerTwoAndNearlySquareAtHighPower() {
        // The power is the exponent in (|x|^p + |y|^p)^(1/p). At p = 2 this is the Euclidean
        // 3-4-5.
        assertEquals(5.0, RadialClimate.shapeDistance(3, -4, 2.0));
        assertEquals(0.0, RadialClimate.shapeDistance(0, 0, 16.0));
        // On the diagonal, p = 16 gives 100 * 2^(1/16), a little over 100.
        assertEquals(100 * Math.pow(2, 1.0 / 16), RadialClimate.shapeDistance(100, -100, 16.0), 1e-9);
        // With p = 16, the smaller axis adds almost nothing: (50/100)^16 is about 1.5e-5.
        assertEquals(100.0, RadialClimate.shapeDistance(100, 50, 16.0), 1e-3);
    }
}
