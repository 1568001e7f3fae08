// Stand-in for Minecraft's BlockState: hardness, tags and whether drops need the correct tool.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

public final class BlockState {

    private final Block block;
    private final float hardness;
    private final boolean requiresCorrectToolForDrops;

    public BlockState(Block block, float hardness, boolean requiresCorrectToolForDrops) {
        this.block = block;
        this.hardness = hardness;
        this.requiresCorrectToolForDrops = requiresCorrectToolForDrops;
    }

    public Block getBlock() {
        return block;
    }

    public float getDestroySpeed(Level level, BlockPos pos) {
        return hardness;
    }

    public boolean requiresCorrectToolForDrops() {
        return requiresCorrectToolForDrops;
    }

    public boolean is(TagKey<Block> tag) {
        return BuiltInRegistries.BLOCK.wrapAsHolder(block).is(tag);
    }
}
