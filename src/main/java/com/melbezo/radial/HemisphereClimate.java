/*
 * Computes a climate value at a point by sampling two six-step ring profiles, a north list and a
 * south list, at the same radial distance, then blending between them by which side of a straight
 * axis line the point lies on. The line passes through the origin of the supplied x and z at the
 * configured angle and is bent sideways by three layers of one-dimensional noise. The constructor
 * caches the axis sine and cosine, `Parameters` validates and freezes every setting, and
 * `sampleProfiles` can be called directly with other value lists.
 */
package com.melbezo.radial;

import java.util.List;

/**
 * Blends separate north and south ring temperature profiles across a noisy boundary axis.
 */
final class HemisphereClimate {
    private static final long BROAD_SALT = 0x5C61C23FB5A491D7L;
    private static final long DETAIL_SALT = 0xDC923E74A102B6C5L;
    private static final long CHUNK_SALT = 0x90BE74C113D592ABL;

    /**
     * Disabled by default; the north list falls from 0 to -1 and the south list rises from 0 to 1
     * in steps of 0.2.
     */
    static final Parameters DEFAULTS = new Parameters(
            false, 45.0, 512.0,
            2400.0, 240.0,
            560.0, 90.0,
            48.0, 48.0,
            List.of(0.0, -0.2, -0.4, -0.6, -0.8, -1.0),
            List.of(0.0, 0.2, 0.4, 0.6, 0.8, 1.0));

    private final Parameters parameters;
    /**
     * The axis angle's sine and cosine are computed once here so no trigonometry runs per sample.
     */
    private final double axisSin;
    private final double axisCos;

    HemisphereClimate(Parameters parameters) {
        this.parameters = parameters;
        double radians = Math.toRadians(parameters.axisDegrees());
        axisSin = Math.sin(radians);
        axisCos = Math.cos(radians);
    }

    boolean enabled() { return parameters.enabled(); }

    double temperature(double radialDistance, double x, double z, long seed,
                       double[] radii, double transitionWidth) {
        return sampleProfiles(radialDistance, x, z, seed, radii, transitionWidth,
                parameters.northTemperatures(), parameters.southTemperatures());
    }

    /**
     * Two different widths are used here: the `transitionWidth` argument softens ring edges inside
     * `ringValue`, while `parameters.transitionWidth()` sets the band across the hemisphere
     * boundary. If both ring values are equal, any blend returns the same number, so the noise
     * evaluation is skipped. A blend of 1 gives the south value, which happens on the positive
     * side of the boundary. Example: with a band of 512 and a signed distance of 128, 0.5 + 0.25 =
     * 0.75, and smooth(0.75) = 0.84375.
     */
    double sampleProfiles(double radialDistance, double x, double z, long seed,
                          double[] radii, double transitionWidth, List<Double> northValues,
                          List<Double> southValues) {
        double northValue = ringValue(radialDistance, radii, transitionWidth, northValues);
        double southValue = ringValue(radialDistance, radii, transitionWidth, southValues);
        if (northValue == southValue) return northValue;
        // `radii[0]` is the inner ring radius, so `radii` must have at least one entry.
        double distance = signedDistance(x, z, seed, radii[0]);
        double blend = parameters.transitionWidth() == 0.0 ? (distance >= 0.0 ? 1.0 : 0.0)
                : smooth(clamp(0.5 + distance / parameters.transitionWidth(), 0.0, 1.0));
        // Clamped because the blended value must stay in [-1, 1] like the inputs.
        return clamp(lerp(northValue, southValue, blend), -1.0, 1.0);
    }

    /**
     * `axisDistance` is the component of (x, z) along the unit vector (sin θ, cos θ), and
     * `crossAxis` is the perpendicular component. Example: at 45° with x = z = 100, `axisDistance`
     * is about 141.4 and `crossAxis` is 0, so the boundary offset is 0.
     */
    double signedDistance(double x, double z, long seed, double innerRadius) {
        double axisDistance = x * axisSin + z * axisCos;
        double crossAxis = x * axisCos - z * axisSin;
        double boundary = boundaryOffset(crossAxis, seed, innerRadius);
        return axisDistance - boundary;
    }

    double boundaryOffset(double crossAxis, long seed, double innerRadius) {
        // Protection is 0 on the axis through the origin and rises to 1 once |crossAxis| reaches
        // `innerRadius`, so the boundary stays straight through the center.
        double protection = smooth(clamp(Math.abs(crossAxis) / innerRadius, 0.0, 1.0));
        // Each layer XORs the seed with its own salt, so the three noise fields are independent.
        // Each layer returns a value in [-1, 1], so the offset never exceeds the sum of the
        // amplitudes: 378 with the defaults.
        double broad = noise(seed ^ BROAD_SALT, crossAxis / parameters.warpScale(), true);
        double detail = noise(seed ^ DETAIL_SALT, crossAxis / parameters.detailScale(), true);
        // The chunk layer uses linear rather than smoothed interpolation, so it forms sharp kinks
        // between lattice points.
        double chunk = noise(seed ^ CHUNK_SALT, crossAxis / parameters.chunkScale(), false);
        return protection * (broad * parameters.warpAmplitude()
                + detail * parameters.detailAmplitude()
                + chunk * parameters.chunkAmplitude());
    }

    /**
     * Only the first `radii.length - 1` radii are tested, and they are assumed to be ascending. A
     * band test comes before the plain comparison, so a point just inside a radius can still
     * blend. Example: radius 100, width 20, distance 95 gives smooth(5 / 20) = 0.15625 of the way
     * from values[i] to values[i+1].
     */
    static double ringValue(double distance, double[] radii, double transitionWidth,
                            List<Double> values) {
        double half = transitionWidth * 0.5;
        for (int i = 0; i < radii.length - 1; i++) {
            double radius = radii[i];
            if (half > 0.0 && distance >= radius - half && distance <= radius + half) {
                double blend = smooth((distance - (radius - half)) / transitionWidth);
                return lerp(values.get(i), values.get(i + 1), blend);
            }
            if (distance < radius) return values.get(i);
        }
        return values.get(values.size() - 1);
    }

    private static double noise(long seed, double coordinate, boolean smoothInterpolation) {
        // A cast truncates toward zero, so negative coordinates need one step down. For example,
        // -0.5 casts to 0 and is then adjusted to -1, giving a delta of 0.5.
        long left = (long) coordinate;
        if (coordinate < left) left--;
        double delta = coordinate - left;
        if (smoothInterpolation) delta = smooth(delta);
        return lerp(lattice(seed, left), lattice(seed, left + 1L), delta);
    }

    private static double lattice(long seed, long coordinate) {
        // Multiplication binds tighter than `^`, so the coordinate is scaled before it is mixed
        // with the seed. The following shift-xor and multiply steps spread those bits across the
        // whole word.
        long value = seed ^ coordinate * 0x9E3779B97F4A7C15L;
        value ^= value >>> 30;
        value *= 0xBF58476D1CE4E5B9L;
        value ^= value >>> 27;
        value *= 0x94D049BB133111EBL;
        value ^= value >>> 31;
        // The top 53 bits fit exactly in a double mantissa, giving a value in [0, 1) that is then
        // mapped to [-1, 1).
        return ((value >>> 11) * 0x1.0p-53) * 2.0 - 1.0;
    }

    /**
     * Computes 3t² − 2t³, which has zero slope at 0 and at 1; every caller passes t in [0, 1].
     */
    private static double smooth(double value) { return value * value * (3.0 - 2.0 * value); }
    private static double clamp(double value, double lower, double upper) {
        return Math.max(lower, Math.min(upper, value));
    }
    private static double lerp(double left, double right, double delta) {
        return left + (right - left) * delta;
    }

    /**
     * Scales must be positive because they are used as divisors, while widths and amplitudes may
     * be zero.
     */
    record Parameters(boolean enabled, double axisDegrees, double transitionWidth,
            double warpScale, double warpAmplitude, double detailScale, double detailAmplitude,
            double chunkScale, double chunkAmplitude, List<Double> northTemperatures,
            List<Double> southTemperatures) {
        Parameters {
            // Copies are made before validation, so the checks run on the immutable lists the
            // record will store. `List.copyOf` rejects null elements.
            northTemperatures = List.copyOf(northTemperatures);
            southTemperatures = List.copyOf(southTemperatures);
            if (!Double.isFinite(axisDegrees) || !finiteNonnegative(transitionWidth)
                    || !finitePositive(warpScale) || !finiteNonnegative(warpAmplitude)
                    || !finitePositive(detailScale) || !finiteNonnegative(detailAmplitude)
                    || !finitePositive(chunkScale) || !finiteNonnegative(chunkAmplitude)) {
                throw new IllegalArgumentException("Invalid hemisphere geometry");
            }
            for (List<Double> values : List.of(northTemperatures, southTemperatures)) {
                if (values.size() != 6 || values.stream().anyMatch(value ->
                        !Double.isFinite(value) || value < -1.0 || value > 1.0)) {
                    throw new IllegalArgumentException("Exactly six finite temperatures in [-1, 1] are required");
                }
            }
        }

        private static boolean finitePositive(double value) { return Double.isFinite(value) && value > 0.0; }
        private static boolean finiteNonnegative(double value) { return Double.isFinite(value) && value >= 0.0; }
    }
}
