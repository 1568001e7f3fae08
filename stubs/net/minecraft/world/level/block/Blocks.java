// Stand-in for Minecraft's Blocks: a few vanilla blocks with their real ids, tags and hardness.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;

public final class Blocks {

    public static final Block STONE = register("stone", 1.5F, true, "minecraft:mineable/pickaxe", "minecraft:base_stone_overworld");
    /**
     * The game also tags iron ore with needs_stone_tool; this stub leaves that out.
     */
    public static final Block IRON_ORE = register("iron_ore", 3.0F, true, "minecraft:mineable/pickaxe", "minecraft:iron_ores", "c:ores", "c:ores/iron");
    public static final Block OAK_LOG = register("oak_log", 2.0F, false, "minecraft:mineable/axe", "minecraft:logs", "minecraft:oak_logs");

    private Blocks() {
    }

    private static Block register(String id, float hardness, boolean requiresCorrectTool, String... tags) {
        return BuiltInRegistries.BLOCK.register("minecraft:" + id, new Block(hardness, requiresCorrectTool), tags);
    }
}
