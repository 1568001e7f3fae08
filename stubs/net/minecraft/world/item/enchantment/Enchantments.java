// Stand-in for Minecraft's Enchantments: one plain enchantment and one curse, as holders.
package net.minecraft.world.item.enchantment;

import java.util.Set;

import net.minecraft.core.Holder;
import net.minecraft.tags.EnchantmentTags;

public final class Enchantments {

    public static final Holder<Enchantment> EFFICIENCY = new Holder<>(Set.of());
    public static final Holder<Enchantment> VANISHING_CURSE = new Holder<>(Set.of(EnchantmentTags.CURSE));

    private Enchantments() {
    }
}
