// Stand-in for NeoForge's ModConfigSpec: values with comments and ranges, backed by a night-config TOML file.
package net.neoforged.neoforge.common;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.toml.TomlFormat;

public final class ModConfigSpec {
    private final List<ConfigValue<?>> values;
    private CommentedFileConfig config;

    private ModConfigSpec(List<ConfigValue<?>> values) { this.values = values; }

    public void save() { config.save(); }

    // Reads the file, or creates it; a value that is missing, of the wrong type or out of range gets its default.
    public void load(Path file) {
        file.getParent().toFile().mkdirs();
        config = CommentedFileConfig.builder(file, TomlFormat.instance()).preserveInsertionOrder().sync().build();
        config.load();
        for (ConfigValue<?> value : values) {
            if (!value.valid(config.get(value.path))) config.set(value.path, value.fallback);
            if (value.comment != null) config.setComment(value.path, value.comment);
        }
        save();
    }

    public static final class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String comment;

        public Builder comment(String comment) {
            this.comment = comment;
            return this;
        }

        public BooleanValue define(String path, boolean fallback) { return add(new BooleanValue(path, fallback)); }
        public IntValue defineInRange(String path, int fallback, int min, int max) { return add(new IntValue(path, fallback, min, max)); }

        public DoubleValue defineInRange(String path, double fallback, double min, double max) {
            return add(new DoubleValue(path, fallback, min, max));
        }

        private <V extends ConfigValue<?>> V add(V value) {
            value.comment = comment;
            comment = null;
            values.add(value);
            return value;
        }

        public ModConfigSpec build() {
            ModConfigSpec spec = new ModConfigSpec(values);
            values.forEach(value -> value.spec = spec);
            return spec;
        }
    }

    public static class ConfigValue<T extends Comparable<T>> {
        final String path;
        final T fallback, min, max;
        final Function<Object, T> convert;
        String comment;
        ModConfigSpec spec;

        ConfigValue(String path, T fallback, T min, T max, Function<Object, T> convert) {
            this.path = path;
            this.fallback = fallback;
            this.min = min;
            this.max = max;
            this.convert = convert;
        }

        boolean valid(Object raw) {
            T value = raw == null ? null : convert.apply(raw);
            return value != null && (min == null || value.compareTo(min) >= 0 && value.compareTo(max) <= 0);
        }

        /**
         * Before load the default is returned here; NeoForge throws IllegalStateException when a
         * value is read before its config is loaded.
         */
        public T get() { return spec.config == null ? fallback : convert.apply(spec.config.get(path)); }
        public void set(T value) { spec.config.set(path, value); }
    }

    public static final class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(String path, boolean fallback) { super(path, fallback, null, null, raw -> raw instanceof Boolean b ? b : null); }
    }

    public static final class IntValue extends ConfigValue<Integer> {
        IntValue(String path, int fallback, int min, int max) {
            super(path, fallback, min, max, raw -> raw instanceof Number n ? n.intValue() : null);
        }
    }

    public static final class DoubleValue extends ConfigValue<Double> {
        DoubleValue(String path, double fallback, double min, double max) {
            super(path, fallback, min, max, raw -> raw instanceof Number n ? n.doubleValue() : null);
        }
    }
}
