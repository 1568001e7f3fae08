package com.galtato.onetrick.event;

import com.galtato.onetrick.Bindings;
import com.galtato.onetrick.Config;
import com.galtato.onetrick.ToolKinds;
import com.galtato.onetrick.core.DailyRules;
import com.galtato.onetrick.core.Settings;

import net.minecraft.core.component.DataComponents;
import net.minecraft.tags.EnchantmentTags;
import net.minecraft.world.inventory.AnvilMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.GrindstoneEvent;

/**
 * Grindstone rebinding, active while {@link Config#rebind()} is {@link Settings.Rebind#GRINDSTONE}.
 *
 * <p>Putting a lone bound (or DAILY-stamped) tool in the grindstone gives as output a copy of it with
 * the binding and the daily stamp cleared and every non-curse enchantment removed.
 */
@EventBusSubscriber(modid = "onetrick")
public final class StationHandlers {
    private StationHandlers() {}

    /**
     * Set the rebind output when a lone bound (or DAILY-stamped) tool is the only grindstone input.
     */
    @SubscribeEvent
    public static void onGrindstonePlace(GrindstoneEvent.OnPlaceItem event) {
        // In any other rebind setting the grindstone behaves as vanilla.
        if (Config.rebind() != Settings.Rebind.GRINDSTONE) return;
        var top = event.getTopItem();
        var bottom = event.getBottomItem();
        // With two inputs the vanilla merge result is left unchanged.
        if (!top.isEmpty() && !bottom.isEmpty()) return;        // two-input grind is vanilla grind

        var tool = top.isEmpty() ? bottom : top;                 // the lone input
        // A stack of several is skipped, so the output never has to split a stack.
        if (tool.isEmpty() || tool.getCount() > 1) return;       // only single items, not stacks
        if (ToolKinds.of(tool) == null) return;                  // nothing of ours to rebind
        boolean bound = Bindings.isBound(tool);
        // NEVER marks a tool without a daily stamp.
        boolean daily = Bindings.dailyStamp(tool) != DailyRules.NEVER;
        if (!bound && !daily) return;                            // nothing to rebind or forget

        // Strip the binding, the DAILY stamp and the non-curse enchantments on a copy, so the input stays untouched.
        ItemStack out = tool.copy();
        Bindings.clear(out);
        Bindings.clearDaily(out);
        stripNonCurses(out);
        event.setOutput(out);
    }

    /**
     * Remove every non-curse enchantment and set {@link DataComponents#REPAIR_COST} as if each
     * remaining enchantment had taken one anvil use, starting from zero.
     */
    private static void stripNonCurses(ItemStack stack) {
        // Curses stay, so a grind cannot shed them along with the binding.
        ItemEnchantments kept = EnchantmentHelper.updateEnchantments(stack,
                mutable -> mutable.removeIf(holder -> !holder.is(EnchantmentTags.CURSE)));
        int cost = 0;
        // Each kept curse counts as one anvil use; for example two curses step the cost from 0 to
        // 1 to 3.
        for (int i = 0; i < kept.size(); i++) {
            cost = AnvilMenu.calculateIncreasedRepairCost(cost);
        }
        // The cost is always written, so a tool that keeps no enchantments ends at zero.
        stack.set(DataComponents.REPAIR_COST, cost);
    }
}
