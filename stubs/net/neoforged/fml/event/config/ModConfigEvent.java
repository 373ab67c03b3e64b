// Stand-in for the mod loader's event fired on the mod bus when one of the mod's configs is loaded.
package net.neoforged.fml.event.config;

import net.neoforged.bus.api.Event;
import net.neoforged.fml.config.ModConfig;

public class ModConfigEvent extends Event {
    private final ModConfig config;

    public ModConfigEvent(ModConfig config) {
        this.config = config;
    }

    public ModConfig getConfig() {
        return config;
    }
}
