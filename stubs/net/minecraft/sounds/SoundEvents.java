// Stand-in for Minecraft's SoundEvents: the anvil sound.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {

    public static final SoundEvent ANVIL_USE = new SoundEvent(ResourceLocation.parse("minecraft:block.anvil.use"));

    private SoundEvents() {
    }
}
