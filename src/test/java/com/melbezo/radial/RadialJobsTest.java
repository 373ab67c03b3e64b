/*
 * Runs the mod's jobs end to end through RadialExample's host steps. Each test writes a TOML file
 * into a fresh temporary directory, runs the loader part, and sets the world seed. It then checks
 * mode registration, config-driven ring boundaries, temperature, humidity, the public ring math
 * and the mixin's fluid picker. Calling start again rewrites the file and reloads, so one test can
 * compare two configs.
 */
package com.melbezo.radial;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import com.melbezo.radial.example.RadialExample;
import com.naturaltemperature.HumidityModeRegistry;
import com.naturaltemperature.TemperatureModeRegistry;
import com.naturaltemperature.WorldSeedHolder;

import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.Aquifer;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.neoforge.common.ModConfigSpec;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The mod's jobs, run through the start example's host steps. */
class RadialJobsTest {
    private static final long SEED = 12345L;
    /**
     * Sets all three noise amplitudes to zero, so ring edges sit at their plain radii and a point
     * such as z = 3300 falls in a known ring.
     */
    private static final String FLAT_RINGS = "warp_amplitude = 0\nedge_detail_amplitude = 0\nchunk_detail_amplitude = 0\n";

    @TempDir
    Path configDirectory;

    /**
     * The file is written before the loader runs, because start loads it. The seed is set after
     * start.
     */
    private void start(String toml) throws IOException {
        Files.writeString(configDirectory.resolve("steamsteelradial-common.toml"), toml);
        RadialExample.start(configDirectory);
        WorldSeedHolder.setSeed(SEED);
    }

    @Test
    void commonSetupRegistersBothModes() throws IOException {
        // An empty file leaves every key at its default.
        start("");
        assertNotNull(TemperatureModeRegistry.get(SteamSteelRadial.MODE_ID));
        assertNotNull(HumidityModeRegistry.get(SteamSteelRadial.MODE_ID));
    }

    @Test
    void configFileSetsCenterAndStrictlyIncreasingRadii() throws IOException {
        // An out-of-order radius is lifted to one above the previous boundary: 1500 becomes 2001,
        // and 3000 after 3000 becomes 3001. The integer 2000 is accepted as a number.
        start("center_x = 10000.0\nring_1_radius = 2000\nring_2_radius = 1500.0\nring_3_radius = 3000.0\n"
                + "ring_4_radius = 3000.0\nring_5_radius = 4000.0\nring_6_radius = 5000.0\n");
        assertArrayEquals(new double[]{2000, 2001, 3000, 3001, 4000},
                new double[]{RingAccess.boundary(1), RingAccess.boundary(2), RingAccess.boundary(3),
                        RingAccess.boundary(4), RingAccess.boundary(5)});
        // The center is moved to x = 10000, so that point has distance 0 and is tier 1. The origin
        // is 10000 away, past boundary 5 at 4000, so it is tier 6.
        assertEquals(1, RingAccess.tierAt(10000, 0, SEED));
        assertEquals(6, RingAccess.tierAt(0, 0, SEED));
    }

    @Test
    void configEventForAnotherSpecChangesNothing() throws IOException {
        start("");
        Files.writeString(configDirectory.resolve("steamsteelradial-common.toml"), "ring_1_radius = 2000.0\n");
        // The spec now holds 2000, but only an event for the mod's own spec applies it. The event
        // for the other spec leaves the default boundary of 900.
        new ModConfig(ModConfig.Type.COMMON, RadialConfig.SPEC, SteamSteelRadial.MOD_ID).load(configDirectory);
        RadialConfig.onConfigLoaded(new ModConfigEvent(
                new ModConfig(ModConfig.Type.COMMON, new ModConfigSpec.Builder().build(), "other")));
        assertEquals(900.0, RingAccess.boundary(1));
    }

    @Test
    void temperatureFollowsRingsUndergroundLineAndHemispheres() throws IOException {
        start("");
        assertEquals(0.0, RadialExample.temperature(0, 64, 0));
        // Far out, at 50000, the surface value is -1.
        assertEquals(-1.0, RadialExample.temperature(50000, 64, 0));
        // Below the underground line of 0 the expected value is written as 0.2*0.5 - 1.0*0.5 =
        // -0.4. The 0.2 is the example's fixed random_t.
        assertEquals(0.2 * 0.5 - 1.0 * 0.5, RadialExample.temperature(50000, -10, 0), 1e-12);
        start("north_south_enabled = true\n");
        // With hemispheres on, the +z side gives +1 and the -z side gives -1.
        assertEquals(1.0, RadialExample.temperature(20000, 64, 20000));
        assertEquals(-1.0, RadialExample.temperature(-20000, 64, -20000));
    }

    @Test
    void humidityPassesThroughUntilRingHumidityFollowsTheProfile() throws IOException {
        start(FLAT_RINGS);
        // With ring humidity off, random_u 0.2 comes back unchanged.
        assertEquals(0.2, RadialExample.humidity(0, 64, 3300));
        start(FLAT_RINGS + "north_south_enabled = true\nring_humidity_enabled = true\n");
        // Ring IV on the south side: -0.60 plus the base 0.2 times the variation 0.08.
        assertEquals(-0.584, RadialExample.humidity(0, 64, 3300), 1e-12);
        // This matches the same rule with a profile value of 0.2: 0.2 + 0.2*0.08 = 0.216.
        assertEquals(0.216, RadialExample.humidity(0, 64, -3300), 1e-12);
    }

    @Test
    void publicRingMathGrowsOutwardAndChecksItsArguments() throws IOException {
        start("");
        // The default center is the origin, so the distance there is 0.
        assertEquals(0.0, RingAccess.distance(0, 0, SEED));
        assertTrue(RingAccess.distance(3000, 0, SEED) < RingAccess.distance(30000, 0, SEED));
        assertThrows(IllegalArgumentException.class, () -> RingAccess.distance(Double.NaN, 0, SEED));
        assertThrows(IllegalArgumentException.class, () -> RingAccess.boundary(0));
        assertThrows(IllegalArgumentException.class, () -> RingAccess.boundary(6));
    }

    @Test
    void mixinGivesWaterAtSeaLevelOnlyForWaterSettings() throws Exception {
        // Needs no start call: the picker does not depend on the config or the seed.
        Aquifer.FluidPicker water = RadialExample.createFluidPicker(RadialExample.WATER_SETTINGS);
        // At y = -60, below the stub game's lava floor of -54, this still gives water at 63. That
        // shows the mod's handler cancelled the call.
        assertEquals(new Aquifer.FluidStatus(63, RadialExample.WATER_SETTINGS.defaultFluid()), water.computeFluid(0, -60, 0));
        assertEquals(new Aquifer.FluidStatus(63, RadialExample.WATER_SETTINGS.defaultFluid()), water.computeFluid(0, 100, 0));
        Aquifer.FluidStatus deepLava = RadialExample.createFluidPicker(RadialExample.LAVA_SETTINGS).computeFluid(0, -60, 0);
        assertTrue(deepLava.fluidType().is(Blocks.LAVA));
        // The lava settings fall through to the game's picker, which gives lava at its floor of
        // -54 for y below -54.
        assertEquals(-54, deepLava.fluidLevel());
    }
}
