// Stand-in for Minecraft's Holder: a registry entry and the tags it is in.
package net.minecraft.core;

import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.tags.TagKey;

public final class Holder<T> {

    private final Set<TagKey<T>> tags;

    public Holder(Set<TagKey<T>> tags) {
        this.tags = tags;
    }

    public boolean is(TagKey<T> tag) {
        return tags.contains(tag);
    }

    public Stream<TagKey<T>> tags() {
        return tags.stream();
    }
}
