// Stand-in for the host climate mod's registry of humidity modes, looked up by id.
package com.naturaltemperature;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.ToDoubleFunction;

public final class HumidityModeRegistry {
    private static final Map<String, ToDoubleFunction<HumidityContext>> MODES = new ConcurrentHashMap<>();

    private HumidityModeRegistry() {
    }

    public static void register(String id, ToDoubleFunction<HumidityContext> mode) {
        MODES.put(id, mode);
    }

    public static ToDoubleFunction<HumidityContext> get(String id) {
        return MODES.get(id);
    }
}
