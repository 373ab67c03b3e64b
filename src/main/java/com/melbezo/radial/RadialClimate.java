/*
 * Maps a world position to a temperature or humidity value in two stages: it first computes a
 * noise-warped, shape-adjusted distance from the configured center, then looks that distance up in
 * ring profiles. For temperature, this goes through `HemisphereClimate` when hemispheres are
 * enabled, and otherwise through the fixed `TEMPERATURES` table. Every setting is read from
 * `RadialConfig` and the seed from `WorldSeedHolder` on each call. Several independent noise
 * fields come from one seed by XORing it with per-field salts.
 */
package com.melbezo.radial;

import com.naturaltemperature.HumidityContext;
import com.naturaltemperature.TemperatureContext;
import com.naturaltemperature.WorldSeedHolder;

/**
 * Converts a surface coordinate to a continuous radial coordinate before
 * sampling the configured ring temperatures.
 */
final class RadialClimate {
    /**
     * Fixed ring profile used when hemispheres are disabled; index 0 is the innermost ring.
     */
    private static final double[] TEMPERATURES = { 0.0, 0.25, 0.45, 1.0, -0.25, -1.0 };
    private static final long WARP_X_SALT = 0x243F6A8885A308D3L;
    private static final long WARP_Z_SALT = 0x13198A2E03707344L;
    private static final long OCTAVE_SALT = 0xA4093822299F31D0L;
    private static final long EDGE_DETAIL_SALT = 0x082EFA98EC4E6C89L;
    private static final long EDGE_OCTAVE_SALT = 0x452821E638D01377L;
    private static final long CHUNK_DETAIL_SALT = 0xBE5466CF34E90C6CL;
    // Fixed 35-degree rotation applied before sampling the chunk detail noise.
    private static final double CHUNK_ROTATION_COS = 0.8191520442889918;
    private static final double CHUNK_ROTATION_SIN = 0.573576436351046;

    private RadialClimate() {
    }

    /**
     * The hemisphere axis test receives the unwarped offset from the center, while the ring lookup
     * receives the warped distance.
     */
    static double temperature(TemperatureContext context) {
        long seed = WorldSeedHolder.getSeed();
        double warpedDistance = warpedDistance(context.x(), context.z(), seed);
        HemisphereClimate hemispheres = RadialConfig.hemispheres();
        double value = hemispheres.enabled()
                ? hemispheres.temperature(warpedDistance, context.x() - RadialConfig.centerX(),
                        context.z() - RadialConfig.centerZ(), seed, RadialConfig.radii(),
                        RadialConfig.transitionWidth())
                : temperatureAt(warpedDistance, RadialConfig.radii(), RadialConfig.transitionWidth());
        // Example: a ring value of 0.45 with mitigation 0.5 and modifier 0.1 gives 0.325.
        value = clamp(value * context.globalMitigation() + context.globalTemperatureModifier(), -1.0, 1.0);
        // The underground mix replaces the clamped value with `random_t·f1 + value·f2` and is not
        // clamped again.
        if (context.randomize_underground() && context.y() <= context.underground_line()) {
            value = context.random_t() * context.f1() + value * context.f2();
        }
        return value;
    }

    /**
     * Ring humidity applies only when both ring humidity and hemispheres are enabled; otherwise
     * the context's `random_u` is returned unchanged.
     */
    static double humidity(HumidityContext context) {
        RingHumidity ringHumidity = RadialConfig.humidity();
        HemisphereClimate hemispheres = RadialConfig.hemispheres();
        if (!ringHumidity.enabled() || !hemispheres.enabled()) {
            return context.random_u();
        }
        long seed = WorldSeedHolder.getSeed();
        double humidity = ringHumidity.sample(context.random_u(),
                warpedDistance(context.x(), context.z(), seed),
                context.x() - RadialConfig.centerX(), context.z() - RadialConfig.centerZ(),
                seed, RadialConfig.radii(), RadialConfig.transitionWidth(), hemispheres);
        if (context.randomize_underground() && context.y() <= context.underground_line()) {
            humidity = context.random_u() * context.f1() + humidity * context.f2();
        }
        return humidity;
    }

    /**
     * The offset from the center is warped by two noise fields, measured with the configured
     * boundary shape, then roughened by edge and chunk noise. All three noise amplitudes are
     * scaled by `centerProtection`.
     */
    static double warpedDistance(double x, double z, long seed) {
        double dx = x - RadialConfig.centerX();
        double dz = z - RadialConfig.centerZ();
        double distance = Math.hypot(dx, dz);
        double warpScale = RadialConfig.warpScale();
        double sourceX = dx / warpScale;
        double sourceZ = dz / warpScale;
        double warpX = octaveNoise(seed ^ WARP_X_SALT, sourceX, sourceZ);
        double warpZ = octaveNoise(seed ^ WARP_Z_SALT, sourceX, sourceZ);
        double innerRadius = RadialConfig.radii()[0];
        // Protection uses the unwarped distance: it is 0 at the center and 1 from `innerRadius`
        // outward. For example, at half the inner radius, smooth(0.5) = 0.5, which halves every
        // amplitude.
        double centerProtection = smooth(clamp(distance / innerRadius, 0.0, 1.0));
        double amplitude = RadialConfig.warpAmplitude() * centerProtection;
        double warpedX = dx + warpX * amplitude;
        double warpedZ = dz + warpZ * amplitude;

        // The shape is measured on the warped offsets, so the warp bends the ring outline before
        // the detail noise is added.
        double shapedDistance = shapeDistance(warpedX, warpedZ, RadialConfig.boundaryShapePower());
        double edgeScale = RadialConfig.edgeDetailScale();
        double edgeX = warpedX / edgeScale;
        double edgeZ = warpedZ / edgeScale;
        double edgeDetail = edgeDetailNoise(seed, edgeX, edgeZ);
        double edgeAmplitude = RadialConfig.edgeDetailAmplitude() * centerProtection;
        double chunkScale = RadialConfig.chunkDetailScale();
        // The rotation keeps the linear lattice's cell edges from lining up with the x and z axes.
        double detailX = (warpedX * CHUNK_ROTATION_COS + warpedZ * CHUNK_ROTATION_SIN) / chunkScale;
        double detailZ = (-warpedX * CHUNK_ROTATION_SIN + warpedZ * CHUNK_ROTATION_COS) / chunkScale;
        double chunkDetail = linearValueNoise(seed ^ CHUNK_DETAIL_SALT, detailX, detailZ);
        double chunkAmplitude = RadialConfig.chunkDetailAmplitude() * centerProtection;
        // Negative noise near the center could push the sum below zero; the floor keeps ring
        // lookups starting at distance 0.
        return Math.max(0.0, shapedDistance + edgeDetail * edgeAmplitude
                + chunkDetail * chunkAmplitude);
    }

    private static double octaveNoise(long seed, double x, double z) {
        double primary = valueNoise(seed, x, z);
        // The second octave runs at 2.35 times the frequency with a shifted origin. The weights
        // sum to 1, so the result stays within [-1, 1].
        double secondary = valueNoise(seed ^ OCTAVE_SALT, x * 2.35 + 19.7, z * 2.35 - 7.1);
        return primary * 0.72 + secondary * 0.28;
    }

    /**
     * Returns the p-norm of (x, z): a power of 2 gives circles, 1 gives diamonds, and larger
     * powers give squarer outlines. Dividing by the larger component keeps `pow` from overflowing.
     * Example: x = 3, z = 4, power 1 gives 4 × (0.75 + 1) = 7; power 4 gives about 4.285.
     */
    static double shapeDistance(double x, double z, double power) {
        if (power == 2.0) return Math.hypot(x, z);
        double absoluteX = Math.abs(x);
        double absoluteZ = Math.abs(z);
        double larger = Math.max(absoluteX, absoluteZ);
        // Returning early at the origin avoids 0/0 producing NaN.
        if (larger == 0.0) return 0.0;
        return larger * Math.pow(
                Math.pow(absoluteX / larger, power) + Math.pow(absoluteZ / larger, power), 1.0 / power);
    }

    /**
     * This uses its own salts and offsets so it does not repeat the warp noise. Its 0.78 and 0.22
     * weights also sum to 1.
     */
    private static double edgeDetailNoise(long seed, double x, double z) {
        double primary = valueNoise(seed ^ EDGE_DETAIL_SALT, x + 31.4, z - 47.9);
        double secondary = valueNoise(seed ^ EDGE_OCTAVE_SALT, x * 2.15 - 11.8, z * 2.15 + 23.6);
        return primary * 0.78 + secondary * 0.22;
    }

    /**
     * Blends the four lattice corners bilinearly, using smoothstepped fractions so slopes stay
     * continuous across cell edges.
     */
    private static double valueNoise(long seed, double x, double z) {
        long left = fastFloor(x);
        long top = fastFloor(z);
        double u = smooth(x - left);
        double v = smooth(z - top);
        double topLeft = lattice(seed, left, top);
        double topRight = lattice(seed, left + 1, top);
        double bottomLeft = lattice(seed, left, top + 1);
        double bottomRight = lattice(seed, left + 1, top + 1);
        return lerp(lerp(topLeft, topRight, u), lerp(bottomLeft, bottomRight, u), v);
    }

    /**
     * Identical to `valueNoise` except that the fractions are not smoothed, which leaves creases
     * along cell edges.
     */
    private static double linearValueNoise(long seed, double x, double z) {
        long left = fastFloor(x);
        long top = fastFloor(z);
        double u = x - left;
        double v = z - top;
        double topLeft = lattice(seed, left, top);
        double topRight = lattice(seed, left + 1, top);
        double bottomLeft = lattice(seed, left, top + 1);
        double bottomRight = lattice(seed, left + 1, top + 1);
        return lerp(lerp(topLeft, topRight, u), lerp(bottomLeft, bottomRight, u), v);
    }

    /**
     * Mixes x into the seed, rotates, then mixes z before applying the shift-xor and multiply
     * steps. The top 53 bits are then scaled to [-1, 1).
     */
    private static double lattice(long seed, long x, long z) {
        long h = seed;
        h ^= x * 0x9E3779B97F4A7C15L;
        h = Long.rotateLeft(h, 27);
        h ^= z * 0xC2B2AE3D27D4EB4FL;
        h ^= h >>> 30;
        h *= 0xBF58476D1CE4E5B9L;
        h ^= h >>> 27;
        h *= 0x94D049BB133111EBL;
        h ^= h >>> 31;
        long unit = h >>> 11;
        return unit * (1.0 / (1L << 53)) * 2.0 - 1.0;
    }

    /**
     * Follows the same band and step rules as `HemisphereClimate.ringValue`, but reads
     * `TEMPERATURES`; beyond the last tested radius it returns -1.0.
     */
    private static double temperatureAt(double distance, double[] radii, double transition) {
        double half = transition * 0.5;
        for (int index = 0; index < radii.length - 1; index++) {
            double radius = radii[index];
            if (half > 0.0 && distance >= radius - half && distance <= radius + half) {
                double progress = (distance - (radius - half)) / transition;
                return lerp(TEMPERATURES[index], TEMPERATURES[index + 1], smooth(progress));
            }
            if (distance < radius) {
                return TEMPERATURES[index];
            }
        }
        return TEMPERATURES[TEMPERATURES.length - 1];
    }

    /**
     * Rounds toward negative infinity. For example, -2.3 casts to -2 and is then stepped down to
     * -3.
     */
    private static long fastFloor(double value) {
        long integer = (long) value;
        return value < integer ? integer - 1 : integer;
    }

    private static double smooth(double value) {
        return value * value * (3.0 - 2.0 * value);
    }

    private static double lerp(double left, double right, double value) {
        return left + (right - left) * value;
    }

    private static double clamp(double value, double min, double max) {
        return Math.max(min, Math.min(max, value));
    }
}
