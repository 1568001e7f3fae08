// Stand-in for Minecraft's Enchantment: only its holder and tags matter here.
package net.minecraft.world.item.enchantment;

public final class Enchantment {
}
