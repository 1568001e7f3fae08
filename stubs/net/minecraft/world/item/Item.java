// Stand-in for Minecraft's Item: an item type; a plain item digs at hand speed.
package net.minecraft.world.item;

import net.minecraft.world.level.block.state.BlockState;

public class Item {

    public float getDestroySpeed(ItemStack stack, BlockState state) {
        return 1.0F;
    }

    public boolean isCorrectToolForDrops(ItemStack stack, BlockState state) {
        return false;
    }
}
