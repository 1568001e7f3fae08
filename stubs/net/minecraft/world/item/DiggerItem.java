// Stand-in for Minecraft's DiggerItem: its tier speed, and correct for drops, on the blocks of its mineable tag.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class DiggerItem extends Item {

    private final float speed;
    private final TagKey<Block> mineable;

    public DiggerItem(float speed, String mineable) {
        this.speed = speed;
        this.mineable = new TagKey<>(ResourceLocation.parse(mineable));
    }

    @Override
    public float getDestroySpeed(ItemStack stack, BlockState state) {
        return state.is(mineable) ? speed : 1.0F;
    }

    /**
     * No tier check here; Minecraft denies drops above the tool's tier.
     */
    @Override
    public boolean isCorrectToolForDrops(ItemStack stack, BlockState state) {
        return state.is(mineable);
    }
}
