// Start example: does the part of the mod loader, the game and the host climate mod that the mod's
// jobs need, then samples the registered modes, the public ring math and the aquifer fluid picker.
package com.melbezo.radial.example;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Arrays;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melbezo.radial.RingAccess;
import com.melbezo.radial.SteamSteelRadial;
import com.naturaltemperature.HumidityContext;
import com.naturaltemperature.HumidityModeRegistry;
import com.naturaltemperature.TemperatureContext;
import com.naturaltemperature.TemperatureModeRegistry;
import com.naturaltemperature.WorldSeedHolder;

import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Aquifer;
import net.minecraft.world.level.levelgen.NoiseBasedChunkGenerator;
import net.minecraft.world.level.levelgen.NoiseGeneratorSettings;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;

import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

public final class RadialExample {
    /**
     * Water settings with sea level 63. The mod's mixin is expected to replace the picker for
     * these, so water at 63 comes back even below the stub game's lava floor of -54.
     */
    public static final NoiseGeneratorSettings WATER_SETTINGS = new NoiseGeneratorSettings(new BlockState(Blocks.WATER), 63);
    /**
     * Lava as the default fluid with sea level 32. No handler cancels for these settings, so the
     * stub game's own picker answers.
     */
    public static final NoiseGeneratorSettings LAVA_SETTINGS = new NoiseGeneratorSettings(new BlockState(Blocks.LAVA), 32);

    private RadialExample() {
    }

    /**
     * The first argument is the world seed. Each further argument is one x,y,z point, and a bad
     * point prints its error without stopping the other points.
     */
    public static void main(String[] args) throws ReflectiveOperationException, IOException {
        if (args.length == 0) {
            System.err.println("usage: <seed> <x,y,z> [<x,y,z> ...]");
            System.exit(2);
        }
        // Runs before any ring call, because the ring boundaries come from the config that start
        // loads and posts.
        start(Path.of("config"));
        long seed = Long.parseLong(args[0]);
        // Set after start, as the tests also do. The seed passed to RingAccess is the same value.
        WorldSeedHolder.setSeed(seed);
        // Only boundaries 1 to 5 are asked for, because boundary(0) and boundary(6) throw
        // IllegalArgumentException.
        for (int ring = 1; ring <= 5; ring++) {
            System.out.printf("boundary %d: %.1f%n", ring, RingAccess.boundary(ring));
        }
        // Each picker reads the mixin config again and runs the handlers once, when it is created.
        // Points are then sampled without another reflective pass.
        Aquifer.FluidPicker water = createFluidPicker(WATER_SETTINGS);
        Aquifer.FluidPicker lava = createFluidPicker(LAVA_SETTINGS);
        for (String point : Arrays.copyOfRange(args, 1, args.length)) {
            try {
                // The -1 limit keeps trailing empty parts, so "1,2," gives three parts and fails
                // in parseDouble instead of passing as two. NumberFormatException is an
                // IllegalArgumentException, so the catch below handles it.
                double[] xyz = Arrays.stream(point.split(",", -1)).mapToDouble(Double::parseDouble).toArray();
                if (xyz.length != 3) {
                    throw new IllegalArgumentException("expected three numbers x,y,z");
                }
                System.out.printf("%s: tier %d, distance %.1f, hemisphere %.1f, temperature %.4f, humidity %.4f,"
                                + " water settings %s, lava settings %s%n",
                        point, RingAccess.tierAt(xyz[0], xyz[2], seed), RingAccess.distance(xyz[0], xyz[2], seed),
                        RingAccess.hemisphereDistance(xyz[0], xyz[2], seed), temperature(xyz[0], xyz[1], xyz[2]),
                        humidity(xyz[0], xyz[1], xyz[2]), fluid(water, xyz), fluid(lava, xyz));
            } catch (IllegalArgumentException e) {
                // Catches both a bad number and the wrong count; for "1,2" the line reads "1,2:
                // expected three numbers x,y,z".
                System.out.println(point + ": " + e.getMessage());
            }
        }
    }

    /** The loader's part: event bus, mod construction, config load from the directory, common setup. */
    public static void start(Path configDirectory) {
        IEventBus bus = BusBuilder.builder().build();
        // The mod id comes from the @Mod annotation, so the config file name follows it, for
        // example steamsteelradial-common.toml.
        ModContainer container = new ModContainer(SteamSteelRadial.class.getAnnotation(Mod.class).value());
        new SteamSteelRadial(bus, container);
        // The loop sees only the configs that the mod constructor registered on the container.
        // Each file is loaded before its ModConfigEvent is posted, so listeners read the new
        // values.
        for (ModConfig config : container.getConfigs()) {
            config.load(configDirectory);
            bus.post(new ModConfigEvent(config));
        }
        // Posted last, after every config event, so setup work runs with the loaded config.
        bus.post(new FMLCommonSetupEvent());
    }

    /** The host climate mod's part, with its fixed values: mitigation 1, modifier 0, random_t 0.2. */
    public static double temperature(double x, double y, double z) {
        // The other context values are fixed too: underground randomizing is on, the underground
        // line is 0, and the last two values are 0.5. Returns null from get, and so fails here, if
        // common setup has not registered the mode.
        return TemperatureModeRegistry.get(SteamSteelRadial.MODE_ID)
                .applyAsDouble(new TemperatureContext(x, y, z, 1.0, 0.0, 0.2, true, 0.0, 0.5, 0.5));
    }

    /** The host climate mod's part, with its fixed values: random_u 0.2. */
    public static double humidity(double x, double y, double z) {
        return HumidityModeRegistry.get(SteamSteelRadial.MODE_ID)
                .applyAsDouble(new HumidityContext(x, y, z, 0.2, true, 0.0, 0.5, 0.5));
    }

    /**
     * Mixin's part for createFluidPicker: each listed mixin's handler injected at its HEAD runs
     * first; a cancelled callback gives the picker, else the game's unmodified method does.
     */
    public static Aquifer.FluidPicker createFluidPicker(NoiseGeneratorSettings settings)
            throws ReflectiveOperationException, IOException {
        // Parsed again on each call. The file's "package" and "mixins" entries give the handler
        // classes in listed order.
        JsonObject config;
        try (Reader reader = new InputStreamReader(
                RadialExample.class.getResourceAsStream("/steamsteelradial.mixins.json"), StandardCharsets.UTF_8)) {
            config = new JsonParser().parse(reader).getAsJsonObject();
        }
        for (JsonElement mixin : config.getAsJsonArray("mixins")) {
            Class<?> type = Class.forName(config.get("package").getAsString() + "." + mixin.getAsString());
            for (Method handler : type.getDeclaredMethods()) {
                Inject inject = handler.getAnnotation(Inject.class);
                // Skips any handler that does not target createFluidPicker or whose first @At is
                // not HEAD. Only the first @At is read.
                if (inject == null || !Arrays.asList(inject.method()).contains("createFluidPicker")
                        || !inject.at()[0].value().equals("HEAD")) {
                    continue;
                }
                // Carries the annotation's cancellable flag, as the callback that Mixin itself
                // builds would.
                CallbackInfoReturnable<Aquifer.FluidPicker> callback =
                        new CallbackInfoReturnable<>("createFluidPicker", inject.cancellable());
                handler.setAccessible(true);
                // The null receiver works only for a static handler. Arguments follow the target's
                // one parameter, then the callback.
                handler.invoke(null, settings, callback);
                // The first cancelling handler decides the picker, and no later handler or mixin
                // runs.
                if (callback.isCancelled()) {
                    return callback.getReturnValue();
                }
            }
        }
        // Reached only when no handler cancelled: the game's unmodified picker.
        return NoiseBasedChunkGenerator.createFluidPicker(settings);
    }

    private static String fluid(Aquifer.FluidPicker picker, double[] xyz) {
        // Uses floor before the cast so that negative fractions go down a block: -0.5 becomes -1,
        // where a plain cast would give 0.
        Aquifer.FluidStatus status = picker.computeFluid((int) Math.floor(xyz[0]), (int) Math.floor(xyz[1]), (int) Math.floor(xyz[2]));
        return status.fluidType() + " at " + status.fluidLevel();
    }
}
