/*
 * Remaps a base humidity value toward per-ring north and south target humidities. Validated
 * parameters are fixed at construction. The target at a point comes from
 * HemisphereClimate.sampleProfiles, which is given the two six-entry lists. The base value
 * survives as a small variation around that target. With preserveCenter, the result fades in
 * across the outer edge of ring I.
 */
package com.melbezo.radial;

import java.util.List;

final class RingHumidity {
    /**
     * These defaults are disabled, keep the center unchanged, use a variation of 0.08, and give
     * six humidities for each side.
     */
    static final Parameters DEFAULTS = new Parameters(
            false,
            true,
            0.08,
            List.of(0.0, 0.60, 0.60, 0.20, 0.0, -0.60),
            List.of(0.0, 0.20, 0.60, -0.60, 0.60, -0.60)
    );

    record Parameters(
            boolean enabled,
            boolean preserveCenter,
            double variation,
            List<Double> northHumidities,
            List<Double> southHumidities
    ) {
        /**
         * The compact constructor copies both lists before validating them, so later changes to
         * the caller's lists have no effect. List.copyOf throws on null elements.
         */
        Parameters {
            northHumidities = List.copyOf(northHumidities);
            southHumidities = List.copyOf(southHumidities);
            if (!Double.isFinite(variation) || variation < 0.0 || variation > 1.0) {
                throw new IllegalArgumentException("Humidity variation must be finite and in [0, 1]");
            }
            for (List<Double> values : List.of(northHumidities, southHumidities)) {
                if (values.size() != 6 || values.stream().anyMatch(value ->
                        !Double.isFinite(value) || value < -1.0 || value > 1.0)) {
                    throw new IllegalArgumentException("Exactly six finite humidities in [-1, 1] are required");
                }
            }
        }
    }

    private final Parameters parameters;

    RingHumidity(Parameters parameters) {
        this.parameters = parameters;
    }

    boolean enabled() {
        return parameters.enabled();
    }

    /** Interpolates ring targets without amplifying the base map's spatial contrast. */
    double sample(double vanillaHumidity, double distance, double dx, double dz,
                  long seed, double[] radii, double transitionWidth, HemisphereClimate hemispheres) {
        // The base humidity passes through unchanged unless both this profile and the hemisphere
        // split are enabled.
        if (!enabled() || !hemispheres.enabled()) {
            return vanillaHumidity;
        }

        double strength = 1.0;
        if (parameters.preserveCenter()) {
            // The ramp is centered on the first radius and spans transitionWidth. With radius 900
            // and width 64, a distance of 868 gives 0, 900 gives 0.5, and 932 gives 1. A width of
            // 0 becomes a hard step so that the division by zero is avoided.
            strength = transitionWidth == 0.0
                    ? (distance < radii[0] ? 0.0 : 1.0)
                    : clamp((distance - radii[0] + transitionWidth * 0.5) / transitionWidth, 0.0, 1.0);
            // Smoothstep eases the ramp: 0.25 becomes 0.15625, while 0.5 stays 0.5.
            strength = strength * strength * (3.0 - 2.0 * strength);
            if (strength == 0.0) {
                return vanillaHumidity;
            }
        }

        double target = hemispheres.sampleProfiles(
                distance,
                dx,
                dz,
                seed,
                radii,
                transitionWidth,
                parameters.northHumidities(),
                parameters.southHumidities()
        );
        // The base humidity is clamped to [-1, 1], scaled by variation and added to the target.
        // For example, a target of 0.6, a base of 0.5 and a variation of 0.08 give 0.64.
        double regional = clamp(
                target + clamp(vanillaHumidity, -1.0, 1.0) * parameters.variation(),
                -1.0,
                1.0
        );
        // The result blends linearly from the base value toward the regional value by strength,
        // and equals the regional value at full strength.
        return vanillaHumidity + (regional - vanillaHumidity) * strength;
    }

    private static double clamp(double value, double min, double max) {
        return Math.max(min, Math.min(max, value));
    }
}
