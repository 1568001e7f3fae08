package com.galtato.onetrick.core;

import javax.annotation.Nullable;

/**
 * The tool families that categories apply to, each with the id of its shipped catch-all category.
 *
 * <p>{@link #SWORD} is {@linkplain #isEntityKind entity-kind}: its categories resolve against
 * entities rather than blocks.</p>
 */
public enum ToolKind {
    PICKAXE("pickaxe", "other_pick"),
    AXE("axe", "other_axe"),
    SHOVEL("shovel", "other_shovel"),
    HOE("hoe", "other_hoe"),
    /**
     * The second value is the id of each tool's shipped catch-all category; categories in a file
     * use the first value as their "tool".
     */
    SWORD("sword", "other_sword");

    private final String id;

    /** The id of the shipped catch-all category for this tool. */
    private final String shippedCatchAll;

    ToolKind(String id, String shippedCatchAll) {
        this.id = id;
        this.shippedCatchAll = shippedCatchAll;
    }

    public String id() {
        return id;
    }

    public String shippedCatchAll() {
        return shippedCatchAll;
    }

    /** Swords key on what they hit, not what they dig. */
    public boolean isEntityKind() {
        // Only swords are entity-kind; CategoryIndex reports a category whose kind does not match
        // its tool.
        return this == SWORD;
    }

    @Nullable
    public static ToolKind byId(String id) {
        for (ToolKind k : values()) {
            if (k.id.equals(id)) return k;
        }
        // A null result here makes CategoryCodec reject the file as having an unknown tool.
        return null;
    }
}
