// Stand-in for Minecraft's HolderLookup: the registries handed to saved data (unused by the stand-in).
package net.minecraft.core;

public interface HolderLookup {

    interface Provider {
    }
}
