// Stand-in for Minecraft's Registry: the ids and tags of one kind of game object, in registration order.
package net.minecraft.core;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public final class Registry<T> implements Iterable<T> {

    private final Map<T, ResourceLocation> keys = new LinkedHashMap<>();
    private final Map<T, Holder<T>> holders = new HashMap<>();

    /**
     * Tags are fixed here, not loaded from data packs as in Minecraft; duplicates overwrite
     * instead of throwing.
     */
    public <V extends T> V register(String id, V value, String... tags) {
        keys.put(value, ResourceLocation.parse(id));
        holders.put(value, new Holder<>(Arrays.stream(tags).map(t -> new TagKey<T>(ResourceLocation.parse(t))).collect(Collectors.toSet())));
        return value;
    }

    public ResourceLocation getKey(T value) {
        return keys.get(value);
    }

    public Holder<T> wrapAsHolder(T value) {
        return holders.get(value);
    }

    @Override
    public Iterator<T> iterator() {
        return keys.keySet().iterator();
    }
}
