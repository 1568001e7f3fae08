// Stand-in for Minecraft's Items: a few vanilla items with their real ids and iron-tier speed and damage.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;

public final class Items {

    public static final Item IRON_PICKAXE = register("iron_pickaxe", new PickaxeItem(6.0F));
    public static final Item IRON_AXE = register("iron_axe", new AxeItem(6.0F));
    public static final Item IRON_SHOVEL = register("iron_shovel", new ShovelItem(6.0F));
    public static final Item IRON_HOE = register("iron_hoe", new HoeItem(6.0F));
    public static final Item IRON_SWORD = register("iron_sword", new SwordItem(6.0F));
    public static final Item STICK = register("stick", new Item());

    private Items() {
    }

    private static Item register(String id, Item item) {
        return BuiltInRegistries.ITEM.register("minecraft:" + id, item);
    }
}
