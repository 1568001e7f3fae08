// Stand-in for Minecraft's NBT Tag: a value that copies deeply and is written with the world.
package net.minecraft.nbt;

import java.io.Serializable;

public interface Tag extends Serializable {

    byte TAG_COMPOUND = 10;

    Tag copy();
}
