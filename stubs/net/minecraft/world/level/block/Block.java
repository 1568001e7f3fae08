// Stand-in for Minecraft's Block: a block type with one state.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;

public class Block {

    private final BlockState state;

    public Block(float hardness, boolean requiresCorrectToolForDrops) {
        state = new BlockState(this, hardness, requiresCorrectToolForDrops);
    }

    public BlockState defaultBlockState() {
        return state;
    }
}
