package com.galtato.onetrick.core;

import java.util.Set;

/**
 * The thing being matched: a registry id and its tags.
 */
public record Subject(String id, Set<String> tags) {

    public Subject {
        if (id == null || id.isEmpty()) {
            throw new IllegalArgumentException("subject id must not be empty");
        }
        // Tags are copied into an immutable set, and null becomes empty. Set.copyOf rejects null
        // elements.
        tags = tags == null ? Set.of() : Set.copyOf(tags);
    }

    public static Subject of(String id) {
        return new Subject(id, Set.of());
    }

    public static Subject of(String id, String... tags) {
        // Set.of throws on duplicate tag arguments.
        return new Subject(id, Set.of(tags));
    }

    /** The path patterns match against: the id with any {@code namespace:} prefix removed. */
    public String path() {
        int i = id.indexOf(':');
        // Only the first colon separates the namespace from the path.
        return i < 0 ? id : id.substring(i + 1);
    }
}
