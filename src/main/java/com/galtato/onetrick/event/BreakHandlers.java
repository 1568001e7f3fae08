package com.galtato.onetrick.event;

import com.galtato.onetrick.Bindings;
import com.galtato.onetrick.Categories;
import com.galtato.onetrick.Config;
import com.galtato.onetrick.ToolKinds;
import com.galtato.onetrick.Trick;
import com.galtato.onetrick.core.BindingRules;
import com.galtato.onetrick.core.Category;
import com.galtato.onetrick.core.Settings;
import com.galtato.onetrick.core.ToolKind;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.level.BlockEvent;

/**
 * Block-breaking hooks for the non-sword tools (swords are handled in {@link CombatHandlers}):
 * <ul>
 *   <li>{@link #onBreakSpeed} adjusts the break speed when the tool is used outside its binding;</li>
 *   <li>{@link #onHarvestCheck} adjusts whether the block drops when the tool is used outside its binding;</li>
 *   <li>{@link #onBlockBreak} commits the tool to the category of a qualifying broken block.</li>
 * </ul>
 * Creative players and exempt tools are left alone.
 */
@EventBusSubscriber(modid = "onetrick")
public final class BreakHandlers {
    private BreakHandlers() {}

    /** The tool kind in hand, or null in creative, for swords and non-tools, or when the stack is exempt. */
    private static @Nullable ToolKind diggerInHand(Player player, ItemStack stack) {
        // Creative players break instantly and ignore drops, so no binding rule applies to them.
        if (player.getAbilities().instabuild) return null;
        ToolKind kind = ToolKinds.of(stack);
        if (kind == null || kind == ToolKind.SWORD) return null;
        return Bindings.isExempt(stack) ? null : kind;
    }

    /** In {@link Settings.Mode#BIND BIND} mode an unbound tool behaves like vanilla. */
    private static boolean vanillaForNow(ItemStack tool) {
        return Config.mode() == Settings.Mode.BIND && !Bindings.isBound(tool);
    }

    /** Apply the configured outside break speed when the tool is used outside its binding. */
    @SubscribeEvent
    public static void onBreakSpeed(PlayerEvent.BreakSpeed event) {
        Player player = event.getEntity();
        ItemStack tool = player.getMainHandItem();
        ToolKind kind = diggerInHand(player, tool);
        // An unbound tool in BIND mode keeps vanilla speed; binding happens only on a qualifying
        // break.
        if (kind == null || vanillaForNow(tool)) return;

        BlockState target = event.getState();
        // The category is resolved only when Trick asks for it; otherwise null is passed and
        // isInside must not need it.
        Category category = Trick.needsCategory()
                ? Categories.of(kind, target, player.level().isClientSide()) : null;
        if (Trick.isInside(player, tool, kind, category)) return;
        // Both the event's current speed and the tool's raw destroy speed go in, so earlier speed
        // changes are kept as the base.
        event.setNewSpeed(BindingRules.outsideBreakSpeed(
                event.getNewSpeed(), tool.getDestroySpeed(target), Config.outsideSpeed()));
    }

    /** Restrict harvesting when the tool is used outside its binding. */
    @SubscribeEvent
    public static void onHarvestCheck(PlayerEvent.HarvestCheck event) {
        // A harvest already refused stays refused; this handler can only restrict, never grant.
        if (!event.canHarvest()) return;
        Player player = event.getEntity();
        ItemStack tool = player.getMainHandItem();
        ToolKind kind = diggerInHand(player, tool);
        if (kind == null || vanillaForNow(tool)) return;

        BlockState target = event.getTargetBlock();
        Category category = Trick.needsCategory()
                ? Categories.of(kind, target, player.level().isClientSide()) : null;
        if (Trick.isInside(player, tool, kind, category)) return;
        // The outcome depends on whether the block needs the correct tool for drops.
        event.setCanHarvest(BindingRules.outsideCanHarvest(target.requiresCorrectToolForDrops()));
    }

    /** Commit the tool to the broken block's category when the break qualifies. */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onBlockBreak(BlockEvent.BreakEvent event) {
        if (event.isCanceled() || !(event.getPlayer() instanceof ServerPlayer player)) return;

        ItemStack tool = player.getMainHandItem();
        ToolKind kind = diggerInHand(player, tool);
        if (kind == null) return;
        // A tool already bound in BIND mode keeps its binding; in other modes the commit is
        // attempted on every qualifying break.
        if (Config.mode() == Settings.Mode.BIND && Bindings.isBound(tool)) return;

        BlockState target = event.getState();
        // Hardness is read per position, since it can vary with the level and position.
        float hardness = target.getDestroySpeed(event.getLevel(), event.getPos());
        if (!BindingRules.bindsOnBreak(
                false, false, false, tool.isCorrectToolForDrops(target),
                tool.getDestroySpeed(target), hardness, Config.bindMinHardness())) return;

        // This runs only on the server, so false is passed for the client-side flag.
        Category category = Categories.of(kind, target, false);
        if (category == null) return;
        Trick.commit(player, tool, kind, category);
    }
}
