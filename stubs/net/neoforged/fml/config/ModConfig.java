// Stand-in for the mod loader's registered config: the loader reads <modid>-<type>.toml with night-config.
package net.neoforged.fml.config;

import java.nio.file.Path;
import java.util.Locale;

import com.electronwill.nightconfig.core.file.FileNotFoundAction;
import com.electronwill.nightconfig.toml.TomlParser;

import net.neoforged.neoforge.common.ModConfigSpec;

public final class ModConfig {
    public enum Type { COMMON }

    private final ModConfigSpec spec;
    private final String fileName;

    public ModConfig(Type type, ModConfigSpec spec, String modId) {
        this.spec = spec;
        this.fileName = modId + "-" + type.name().toLowerCase(Locale.ROOT) + ".toml";
    }

    public ModConfigSpec getSpec() {
        return spec;
    }

    /** Reads the file from the config directory; with no file every key keeps its default. */
    public void load(Path configDirectory) {
        // Unlike the loader, a missing file is not written with defaults.
        spec.load(new TomlParser().parse(configDirectory.resolve(fileName), FileNotFoundAction.READ_NOTHING));
    }
}
