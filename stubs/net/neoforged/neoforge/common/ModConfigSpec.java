// Stand-in for NeoForge's ModConfigSpec: typed values at dotted paths; a missing or invalid value takes its default, and reading before a load throws.
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.UnmodifiableConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

import javax.annotation.Nullable;

public final class ModConfigSpec {

    private final List<ConfigValue<?>> values;

    private ModConfigSpec(List<ConfigValue<?>> values) {
        this.values = values;
    }

    public void acceptConfig(@Nullable UnmodifiableConfig config) {
        for (ConfigValue<?> v : values) {
            v.load(config);
        }
    }

    public static final class Builder {

        private final List<String> path = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();

        /**
         * Comments are dropped here; the game writes them into the config file.
         */
        public Builder comment(String... comment) {
            return this;
        }

        public Builder translation(String key) {
            return this;
        }

        public Builder push(String name) {
            path.add(name);
            return this;
        }

        public Builder pop() {
            path.remove(path.size() - 1);
            return this;
        }

        public <V extends Enum<V>> EnumValue<V> defineEnum(String name, V defaultValue) {
            return add(new EnumValue<>(path(name), defaultValue, raw -> {
                for (V v : defaultValue.getDeclaringClass().getEnumConstants()) {
                    if (v.name().equalsIgnoreCase(String.valueOf(raw))) {
                        return v;
                    }
                }
                return null;
            }));
        }

        public DoubleValue defineInRange(String name, double defaultValue, double min, double max) {
            // An out-of-range number falls back to the default here, where the game clamps it to
            // min or max.
            return add(new DoubleValue(path(name), defaultValue,
                    raw -> raw instanceof Number n && n.doubleValue() >= min && n.doubleValue() <= max ? n.doubleValue() : null));
        }

        public BooleanValue define(String name, boolean defaultValue) {
            return add(new BooleanValue(path(name), defaultValue, raw -> raw instanceof Boolean b ? b : null));
        }

        @SuppressWarnings("unchecked")
        public <T> ConfigValue<List<? extends T>> defineListAllowEmpty(String name, List<? extends T> defaultValue,
                Supplier<T> newElementSupplier, Predicate<Object> elementValidator) {
            return add(new ConfigValue<>(path(name), defaultValue,
                    raw -> raw instanceof List<?> l && l.stream().allMatch(elementValidator) ? (List<? extends T>) l : null));
        }

        public ModConfigSpec build() {
            return new ModConfigSpec(List.copyOf(values));
        }

        private List<String> path(String name) {
            List<String> p = new ArrayList<>(path);
            p.add(name);
            return p;
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            return value;
        }
    }

    public static class ConfigValue<T> implements Supplier<T> {

        private final List<String> path;
        private final T defaultValue;
        private final Function<Object, T> read;
        @Nullable
        private T value;

        ConfigValue(List<String> path, T defaultValue, Function<Object, T> read) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.read = read;
        }

        void load(@Nullable UnmodifiableConfig config) {
            if (config == null) {
                value = null;
                return;
            }
            T v = read.apply(config.get(path));
            value = v == null ? defaultValue : v;
        }

        @Override
        public T get() {
            if (value == null) {
                throw new IllegalStateException("Cannot get config value before config is loaded: " + String.join(".", path));
            }
            return value;
        }
    }

    public static class EnumValue<T extends Enum<T>> extends ConfigValue<T> {

        EnumValue(List<String> path, T defaultValue, Function<Object, T> read) {
            super(path, defaultValue, read);
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {

        DoubleValue(List<String> path, Double defaultValue, Function<Object, Double> read) {
            super(path, defaultValue, read);
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {

        BooleanValue(List<String> path, Boolean defaultValue, Function<Object, Boolean> read) {
            super(path, defaultValue, read);
        }
    }
}
