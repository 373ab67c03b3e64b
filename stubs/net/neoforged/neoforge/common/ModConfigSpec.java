// Stand-in for the mod loader's config spec: defined keys with defaults, set from a loaded file,
// where a missing, wrongly typed or out-of-range value takes its default as the loader corrects it.
package net.neoforged.neoforge.common;

import java.util.ArrayList;
import java.util.List;

import com.electronwill.nightconfig.core.UnmodifiableConfig;

public final class ModConfigSpec {
    private final List<ConfigValue<?>> values;

    private ModConfigSpec(List<ConfigValue<?>> values) {
        this.values = List.copyOf(values);
    }

    public void load(UnmodifiableConfig file) {
        for (ConfigValue<?> value : values) {
            value.load(file.get(value.path));
        }
    }

    public static final class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();

        /**
         * The comment text is dropped here. The real builder attaches it to the next defined key
         * and writes it into the config file.
         */
        public Builder comment(String comment) {
            return this;
        }

        public DoubleValue defineInRange(String path, double defaultValue, double min, double max) {
            return add(new DoubleValue(path, defaultValue, min, max));
        }

        public BooleanValue define(String path, boolean defaultValue) {
            return add(new BooleanValue(path, defaultValue));
        }

        public ModConfigSpec build() {
            return new ModConfigSpec(values);
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            return value;
        }
    }

    public abstract static class ConfigValue<T> {
        private final String path;
        private final T defaultValue;
        private volatile T value;

        ConfigValue(String path, T defaultValue) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.value = defaultValue;
        }

        /**
         * Gives the default before any load. The real ConfigValue.get throws IllegalStateException
         * until its config is loaded.
         */
        public T get() {
            return value;
        }

        /** The file's value as this type, or null where the loader corrects it to the default. */
        abstract T read(Object raw);

        private void load(Object raw) {
            T read = read(raw);
            value = read == null ? defaultValue : read;
        }
    }

    public static final class DoubleValue extends ConfigValue<Double> {
        private final double min;
        private final double max;

        DoubleValue(String path, double defaultValue, double min, double max) {
            super(path, defaultValue);
            this.min = min;
            this.max = max;
        }

        @Override
        Double read(Object raw) {
            return raw instanceof Number number && number.doubleValue() >= min && number.doubleValue() <= max
                    ? number.doubleValue() : null;
        }
    }

    public static final class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(String path, boolean defaultValue) {
            super(path, defaultValue);
        }

        @Override
        Boolean read(Object raw) {
            return raw instanceof Boolean flag ? flag : null;
        }
    }
}
