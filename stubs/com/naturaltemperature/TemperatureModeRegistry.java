// Stand-in for the host climate mod's registry of temperature modes, looked up by id.
package com.naturaltemperature;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.ToDoubleFunction;

public final class TemperatureModeRegistry {
    private static final Map<String, ToDoubleFunction<TemperatureContext>> MODES = new ConcurrentHashMap<>();

    private TemperatureModeRegistry() {
    }

    public static void register(String id, ToDoubleFunction<TemperatureContext> mode) {
        MODES.put(id, mode);
    }

    public static ToDoubleFunction<TemperatureContext> get(String id) {
        return MODES.get(id);
    }
}
