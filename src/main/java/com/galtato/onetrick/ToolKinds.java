package com.galtato.onetrick;

import com.galtato.onetrick.core.ToolKind;

import javax.annotation.Nullable;

import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.HoeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.PickaxeItem;
import net.minecraft.world.item.ShovelItem;
import net.minecraft.world.item.SwordItem;

/**
 * Which tool family an item belongs to, by its vanilla item class.
 */
public final class ToolKinds {

    private ToolKinds() {
    }

    /**
     * Judged by the item alone; the empty stack's item is air, which is no tool, so it gives null.
     */
    @Nullable
    public static ToolKind of(ItemStack stack) {
        return of(stack.getItem());
    }

    /** The kind of a pickaxe, axe, shovel, hoe or sword; anything else, shears included, is null. */
    @Nullable
    public static ToolKind of(Item item) {
        // These are instanceof checks, so a subclass of a vanilla tool class counts as that
        // family.
        if (item instanceof PickaxeItem) return ToolKind.PICKAXE;
        if (item instanceof AxeItem) return ToolKind.AXE;
        if (item instanceof ShovelItem) return ToolKind.SHOVEL;
        if (item instanceof HoeItem) return ToolKind.HOE;
        if (item instanceof SwordItem) return ToolKind.SWORD;
        return null;
    }
}
