/*
 * This is the mod entry point. It registers the radial config as a COMMON config and subscribes
 * RadialConfig to load events. During common setup, it registers RadialClimate's temperature and
 * humidity functions with the Natural Temperature registries under a single mode id.
 */
package com.melbezo.radial;

import com.mojang.logging.LogUtils;
import com.naturaltemperature.HumidityModeRegistry;
import com.naturaltemperature.TemperatureModeRegistry;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;

import org.slf4j.Logger;

@Mod(SteamSteelRadial.MOD_ID)
public final class SteamSteelRadial {
    public static final String MOD_ID = "steamsteelradial";
    public static final String MODE_ID = "steamsteel_radial";
    private static final Logger LOGGER = LogUtils.getLogger();

    public SteamSteelRadial(IEventBus modEventBus, ModContainer modContainer) {
        // The spec is registered in the constructor, so the loader can fire onConfigLoaded for
        // SPEC once the config file is read.
        modContainer.registerConfig(ModConfig.Type.COMMON, RadialConfig.SPEC);
        modEventBus.addListener(RadialConfig::onConfigLoaded);
        modEventBus.addListener(this::commonSetup);
    }

    private void commonSetup(FMLCommonSetupEvent event) {
        // enqueueWork runs the registrations later on the main thread instead of on the parallel
        // setup thread.
        event.enqueueWork(() -> {
            TemperatureModeRegistry.register(MODE_ID, RadialClimate::temperature);
            HumidityModeRegistry.register(MODE_ID, RadialClimate::humidity);
            LOGGER.info("Registered Natural Temperature mode '{}'.", MODE_ID);
        });
    }
}
