// Stand-in for NeoForge's ModConfigSpec: commented values kept in a TOML file under the config folder.
package net.neoforged.neoforge.common;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import org.tomlj.Toml;
import org.tomlj.TomlParseResult;

public final class ModConfigSpec {
    private final List<ConfigValue<?>> values;
    private Path file;

    private ModConfigSpec(List<ConfigValue<?>> values) { this.values = values; }

    /** Host: system property neoforge.configDir, default target/config under the working directory. */
    public static Path configDir() {
        return Path.of(System.getProperty("neoforge.configDir", "target/config"));
    }

    /** Host (ModContainer.registerConfig): binds the spec to its file, reads the values found there and writes it back. */
    public void load(Path file) {
        this.file = file;
        try {
            TomlParseResult toml = Files.exists(file) ? Toml.parse(file) : null;
            if (toml != null) values.forEach(v -> v.read(toml.get(v.path)));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        save();
    }

    public void save() {
        if (file == null) throw new IllegalStateException("config not registered");
        StringBuilder out = new StringBuilder();
        for (ConfigValue<?> v : values) {
            for (String line : v.comment) out.append("# ").append(line).append('\n');
            out.append(v.path).append(" = ").append(v.value instanceof String s ? "\"" + Toml.tomlEscape(s) + "\"" : v.value).append("\n\n");
        }
        try {
            Files.createDirectories(file.toAbsolutePath().getParent());
            Files.writeString(file, out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String[] comment = {};

        public Builder comment(String... lines) {
            comment = lines;
            return this;
        }

        public BooleanValue define(String path, boolean value) { return add(new BooleanValue(path, comment, value)); }
        public <T> ConfigValue<T> define(String path, T value) { return add(new ConfigValue<>(path, comment, value)); }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            comment = new String[0];
            return value;
        }

        public ModConfigSpec build() { return new ModConfigSpec(List.copyOf(values)); }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        private final String path;
        private final String[] comment;
        private T value;

        ConfigValue(String path, String[] comment, T defaultValue) {
            this.path = path;
            this.comment = comment;
            this.value = defaultValue;
        }

        /**
         * Before load this stub hands back the default value, unlike NeoForge, where get throws
         * IllegalStateException while the config is not loaded yet.
         */
        @Override public T get() { return value; }
        public void set(T value) { this.value = value; }

        @SuppressWarnings("unchecked")
        private void read(Object raw) {
            if (raw instanceof Long l && value instanceof Integer) raw = l.intValue();
            // NeoForge instead validates values on load and corrects an invalid one back to its
            // default; this stub has no such checks and only drops a value of the wrong type.
            if (value.getClass().isInstance(raw)) value = (T) raw; // a value of the wrong type keeps the current one
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(String path, String[] comment, boolean defaultValue) {
            super(path, comment, defaultValue);
        }
    }
}
