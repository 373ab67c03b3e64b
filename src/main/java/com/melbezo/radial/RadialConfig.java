/*
 * Declares every setting of the radial climate as a NeoForge config spec and keeps a cached copy
 * of the loaded values for fast reads. Each static definition below appends one entry to the
 * shared builder, and SPEC is built from all of them. When the mod's config loads or reloads,
 * onConfigLoaded reads each value into the volatile fields, forces the six ring radii into
 * increasing order, and rebuilds the hemisphere and humidity objects. The static getters return
 * those cached fields, and the cached fields start out holding the spec defaults.
 */
package com.melbezo.radial;

import java.util.Arrays;
import java.util.List;

import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.neoforge.common.ModConfigSpec;

final class RadialConfig {
    /**
     * Every define call on this builder adds a key to SPEC in declaration order, so all
     * definitions must run before SPEC is built further down.
     */
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();
    private static final ModConfigSpec.DoubleValue CENTER_X = BUILDER
            .comment("X coordinate of the safe central region.")
            .defineInRange("center_x", 0.0, -30_000_000.0, 30_000_000.0);
    private static final ModConfigSpec.DoubleValue CENTER_Z = BUILDER
            .comment("Z coordinate of the safe central region.")
            .defineInRange("center_z", 0.0, -30_000_000.0, 30_000_000.0);

    /**
     * The six ring radii share the range [1, 30,000,000] through ring(); the spec does not order
     * them, so onConfigLoaded enforces the order.
     */
    private static final ModConfigSpec.DoubleValue RING_1 = ring("ring_1_radius", 900.0);
    private static final ModConfigSpec.DoubleValue RING_2 = ring("ring_2_radius", 1800.0);
    private static final ModConfigSpec.DoubleValue RING_3 = ring("ring_3_radius", 2800.0);
    private static final ModConfigSpec.DoubleValue RING_4 = ring("ring_4_radius", 3800.0);
    private static final ModConfigSpec.DoubleValue RING_5 = ring("ring_5_radius", 4700.0);
    private static final ModConfigSpec.DoubleValue RING_6 = ring("ring_6_radius", 5500.0);
    /**
     * Allowed range is 2.0 to 16.0, with 2.0 as the default.
     */
    private static final ModConfigSpec.DoubleValue BOUNDARY_SHAPE_POWER = BUILDER
            .comment("Ring contour power. 2.0 is circular; higher values approach a rounded square.")
            .defineInRange("boundary_shape_power", 2.0, 2.0, 16.0);

    /**
     * The noise scales have lower bounds of 128, 64 and 8 blocks, so none of them can be set to
     * zero; each amplitude may be zero.
     */
    private static final ModConfigSpec.DoubleValue WARP_SCALE = BUILDER
            .comment("Wavelength of the low-frequency domain warp, in blocks.")
            .defineInRange("warp_scale", 2200.0, 128.0, 1_000_000.0);
    private static final ModConfigSpec.DoubleValue WARP_AMPLITUDE = BUILDER
            .comment("Maximum coordinate displacement produced by the domain warp, in blocks.")
            .defineInRange("warp_amplitude", 650.0, 0.0, 100_000.0);
    private static final ModConfigSpec.DoubleValue EDGE_DETAIL_SCALE = BUILDER
            .comment("Wavelength of the smaller boundary lobes, in blocks.")
            .defineInRange("edge_detail_scale", 560.0, 64.0, 1_000_000.0);
    private static final ModConfigSpec.DoubleValue EDGE_DETAIL_AMPLITUDE = BUILDER
            .comment("Maximum radial displacement of the smaller boundary lobes, in blocks.")
            .defineInRange("edge_detail_amplitude", 190.0, 0.0, 100_000.0);
    private static final ModConfigSpec.DoubleValue CHUNK_DETAIL_SCALE = BUILDER
            .comment("Spacing of the smallest angular boundary changes, in blocks.")
            .defineInRange("chunk_detail_scale", 48.0, 8.0, 1_000_000.0);
    private static final ModConfigSpec.DoubleValue CHUNK_DETAIL_AMPLITUDE = BUILDER
            .comment("Maximum displacement of the smallest boundary changes, in blocks.")
            .defineInRange("chunk_detail_amplitude", 64.0, 0.0, 100_000.0);
    private static final ModConfigSpec.DoubleValue TRANSITION_WIDTH = BUILDER
            .comment("Width of the smooth climate blend at each ring boundary, in blocks.")
            .defineInRange("transition_width", 64.0, 0.0, 10_000.0);

    private static final ModConfigSpec.BooleanValue NORTH_SOUTH_ENABLED = BUILDER
            .comment("Enable north/south climate branches. False preserves the original test5 climate.")
            .define("north_south_enabled", false);
    private static final ModConfigSpec.DoubleValue HEMISPHERE_AXIS = BUILDER
            .comment("Hot-side normal, degrees from +Z toward +X. 0: north -Z / south +Z. 45: cold NW / hot SE.")
            .defineInRange("hemisphere_axis_degrees", 45.0, -180.0, 180.0);
    private static final ModConfigSpec.DoubleValue HEMISPHERE_TRANSITION = BUILDER
            .comment("Full width of the north/south climate blend, in blocks; independent of ring transitions.")
            .defineInRange("hemisphere_transition_width", 512.0, 0.0, 100_000.0);
    /**
     * The six hemisphere noise keys carry no comment text in the file; their minimum scales of
     * 128, 64 and 8 match the ring noise settings above.
     */
    private static final ModConfigSpec.DoubleValue HEMISPHERE_WARP_SCALE = BUILDER
            .defineInRange("hemisphere_warp_scale", 2400.0, 128.0, 1_000_000.0);
    private static final ModConfigSpec.DoubleValue HEMISPHERE_WARP_AMPLITUDE = BUILDER
            .defineInRange("hemisphere_warp_amplitude", 240.0, 0.0, 100_000.0);
    private static final ModConfigSpec.DoubleValue HEMISPHERE_DETAIL_SCALE = BUILDER
            .defineInRange("hemisphere_detail_scale", 560.0, 64.0, 1_000_000.0);
    private static final ModConfigSpec.DoubleValue HEMISPHERE_DETAIL_AMPLITUDE = BUILDER
            .defineInRange("hemisphere_detail_amplitude", 90.0, 0.0, 100_000.0);
    private static final ModConfigSpec.DoubleValue HEMISPHERE_CHUNK_SCALE = BUILDER
            .defineInRange("hemisphere_chunk_scale", 48.0, 8.0, 1_000_000.0);
    private static final ModConfigSpec.DoubleValue HEMISPHERE_CHUNK_AMPLITUDE = BUILDER
            .defineInRange("hemisphere_chunk_amplitude", 48.0, 0.0, 100_000.0);
    /**
     * One key is defined per default entry, so the number of temperature zones follows the size of
     * the default list.
     */
    private static final ModConfigSpec.DoubleValue[] NORTH_TEMPERATURES =
            zoneValues("north_temperature_zone_", HemisphereClimate.DEFAULTS.northTemperatures());
    private static final ModConfigSpec.DoubleValue[] SOUTH_TEMPERATURES =
            zoneValues("south_temperature_zone_", HemisphereClimate.DEFAULTS.southTemperatures());
    /**
     * Defaults are taken from RingHumidity.DEFAULTS, so the file defaults and the cached initial
     * object agree.
     */
    private static final ModConfigSpec.BooleanValue RING_HUMIDITY_ENABLED = BUILDER
            .comment("Enable ring humidity profiles when north_south_enabled is true. False preserves test6 humidity.")
            .define("ring_humidity_enabled", RingHumidity.DEFAULTS.enabled());
    private static final ModConfigSpec.BooleanValue HUMIDITY_PRESERVE_CENTER = BUILDER
            .comment("Keep original humidity inside ring I, blending into regional profiles across its outer boundary.")
            .define("humidity_preserve_center", RingHumidity.DEFAULTS.preserveCenter());
    private static final ModConfigSpec.DoubleValue HUMIDITY_VARIATION = BUILDER
            .comment("Original humidity noise amplitude around each ring target. 0.08 keeps preset category cores distinct.")
            .defineInRange("humidity_variation", RingHumidity.DEFAULTS.variation(), 0.0, 1.0);
    /**
     * Humidities use the same zoneValues helper as the temperatures, as both are zone values in
     * [-1, 1].
     */
    private static final ModConfigSpec.DoubleValue[] NORTH_HUMIDITIES =
            zoneValues("north_humidity_zone_", RingHumidity.DEFAULTS.northHumidities());
    private static final ModConfigSpec.DoubleValue[] SOUTH_HUMIDITIES =
            zoneValues("south_humidity_zone_", RingHumidity.DEFAULTS.southHumidities());

    /**
     * Static fields initialize in textual order, so this build must stay below the last
     * definition; a key defined after it would not be part of SPEC.
     */
    static final ModConfigSpec SPEC = BUILDER.build();

    /**
     * The fields are volatile so that a read on any thread sees the latest value written by
     * onConfigLoaded. Their initial values mirror the spec defaults, so the getters return usable
     * numbers before the first load.
     */
    private static volatile double centerX = 0.0;
    private static volatile double centerZ = 0.0;
    /**
     * onConfigLoaded replaces this array with a new one instead of writing into it, so a caller
     * holding the old array keeps six consistent radii.
     */
    private static volatile double[] radii = new double[]{900, 1800, 2800, 3800, 4700, 5500};
    private static volatile double boundaryShapePower = 2.0;
    private static volatile double warpScale = 2200.0;
    private static volatile double warpAmplitude = 650.0;
    private static volatile double edgeDetailScale = 560.0;
    private static volatile double edgeDetailAmplitude = 190.0;
    private static volatile double chunkDetailScale = 48.0;
    private static volatile double chunkDetailAmplitude = 64.0;
    private static volatile double transitionWidth = 64.0;
    private static volatile HemisphereClimate hemispheres = new HemisphereClimate(HemisphereClimate.DEFAULTS);
    private static volatile RingHumidity humidity = new RingHumidity(RingHumidity.DEFAULTS);

    private RadialConfig() {
    }

    /**
     * Defines a ring radius with the shared range [1, 30,000,000] and no comment text.
     */
    private static ModConfigSpec.DoubleValue ring(String name, double defaultValue) {
        return BUILDER.defineInRange(name, defaultValue, 1.0, 30_000_000.0);
    }

    /**
     * Creates keys numbered from 1 with each value limited to [-1, 1]. For example, the prefix
     * north_humidity_zone_ with six defaults yields north_humidity_zone_1 through
     * north_humidity_zone_6.
     */
    private static ModConfigSpec.DoubleValue[] zoneValues(String prefix, List<Double> defaults) {
        ModConfigSpec.DoubleValue[] result = new ModConfigSpec.DoubleValue[defaults.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = BUILDER.defineInRange(prefix + (i + 1), defaults.get(i), -1.0, 1.0);
        }
        return result;
    }

    static void onConfigLoaded(ModConfigEvent event) {
        // The event's config is checked against SPEC, and the method returns early for any other
        // spec.
        if (event.getConfig().getSpec() != SPEC) {
            return;
        }

        centerX = CENTER_X.get();
        centerZ = CENTER_Z.get();
        boundaryShapePower = BOUNDARY_SHAPE_POWER.get();
        warpScale = WARP_SCALE.get();
        warpAmplitude = WARP_AMPLITUDE.get();
        edgeDetailScale = EDGE_DETAIL_SCALE.get();
        edgeDetailAmplitude = EDGE_DETAIL_AMPLITUDE.get();
        chunkDetailScale = CHUNK_DETAIL_SCALE.get();
        chunkDetailAmplitude = CHUNK_DETAIL_AMPLITUDE.get();
        transitionWidth = TRANSITION_WIDTH.get();

        // Each radius is raised to at least one block past the previous one, and the corrected
        // value then becomes the floor for the next. For example, 900, 850, 860 becomes 900, 901,
        // 902.
        double[] configured = {RING_1.get(), RING_2.get(), RING_3.get(), RING_4.get(), RING_5.get(), RING_6.get()};
        // Keep radii strictly increasing, at least one block apart
        for (int i = 1; i < configured.length; i++) {
            configured[i] = Math.max(configured[i], configured[i - 1] + 1.0);
        }
        radii = configured;

        // A new object is built on each load rather than updated in place, so readers never see
        // its parameters half changed.
        hemispheres = new HemisphereClimate(new HemisphereClimate.Parameters(
                NORTH_SOUTH_ENABLED.get(),
                HEMISPHERE_AXIS.get(),
                HEMISPHERE_TRANSITION.get(),
                HEMISPHERE_WARP_SCALE.get(),
                HEMISPHERE_WARP_AMPLITUDE.get(),
                HEMISPHERE_DETAIL_SCALE.get(),
                HEMISPHERE_DETAIL_AMPLITUDE.get(),
                HEMISPHERE_CHUNK_SCALE.get(),
                HEMISPHERE_CHUNK_AMPLITUDE.get(),
                Arrays.stream(NORTH_TEMPERATURES).map(ModConfigSpec.ConfigValue::get).toList(),
                Arrays.stream(SOUTH_TEMPERATURES).map(ModConfigSpec.ConfigValue::get).toList()
        ));
        // Spec ranges match RingHumidity's checks: variation is limited to [0, 1], each humidity
        // to [-1, 1], and there are six per side because the defaults list has six. The
        // constructor's validation therefore accepts any value the spec can hold.
        humidity = new RingHumidity(new RingHumidity.Parameters(
                RING_HUMIDITY_ENABLED.get(),
                HUMIDITY_PRESERVE_CENTER.get(),
                HUMIDITY_VARIATION.get(),
                Arrays.stream(NORTH_HUMIDITIES).map(ModConfigSpec.ConfigValue::get).toList(),
                Arrays.stream(SOUTH_HUMIDITIES).map(ModConfigSpec.ConfigValue::get).toList()
        ));
    }

    static double centerX() {
        return centerX;
    }

    static double centerZ() {
        return centerZ;
    }

    /**
     * This returns the cached array itself, not a copy.
     */
    static double[] radii() {
        return radii;
    }

    static double boundaryShapePower() {
        return boundaryShapePower;
    }

    static double warpScale() {
        return warpScale;
    }

    static double warpAmplitude() {
        return warpAmplitude;
    }

    static double edgeDetailScale() {
        return edgeDetailScale;
    }

    static double edgeDetailAmplitude() {
        return edgeDetailAmplitude;
    }

    static double chunkDetailScale() {
        return chunkDetailScale;
    }

    static double chunkDetailAmplitude() {
        return chunkDetailAmplitude;
    }

    static double transitionWidth() {
        return transitionWidth;
    }

    static HemisphereClimate hemispheres() {
        return hemispheres;
    }

    static RingHumidity humidity() {
        return humidity;
    }
}
