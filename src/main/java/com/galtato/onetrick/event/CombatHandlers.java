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
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.player.SweepAttackEvent;

/**
 * Combat hooks for the sword.
 *
 * <p>Outside the binding a sword's damage is adjusted ({@link #onIncomingDamage}) and its sweep is
 * suppressed ({@link #onSweep}). Depending on {@link Config#swordBindOn()}, an unbound sword is committed
 * to a creature's category on a hit ({@link Settings.SwordBindOn#HIT HIT}, BIND mode only) or on a kill
 * ({@link Settings.SwordBindOn#KILL KILL}). In {@link Settings.Mode#DAILY DAILY} mode hits and kills go
 * through {@link Trick#pickDailyDriver} instead of binding.
 */
@EventBusSubscriber(modid = "onetrick")
public final class CombatHandlers {
    private CombatHandlers() {}

    /** The sword at your hand, or null when you're not bearing a bindable sword (or are in creative). */
    private static @Nullable ItemStack swordInHand(Player player) {
        if (player.getAbilities().instabuild) return null;
        ItemStack stack = player.getMainHandItem();
        if (ToolKinds.of(stack) != ToolKind.SWORD || Bindings.isExempt(stack)) return null;
        return stack;
    }

    /** Adjust out-of-category damage and bind on hit when configured. */
    @SubscribeEvent
    public static void onIncomingDamage(LivingIncomingDamageEvent event) {
        LivingEntity target = event.getEntity();
        // Damage and binding are decided on the server only; the client copy of the event is
        // ignored.
        if (target.level().isClientSide()) return;
        // Only damage whose source entity is a player counts, so mobs and environmental damage
        // pass through.
        if (!(event.getSource().getEntity() instanceof Player player)) return;

        ItemStack sword = swordInHand(player);
        if (sword == null) return;

        // The category may be null for creatures without one; isInside then decides with a null
        // category.
        Category category = Categories.of(ToolKind.SWORD, target.getType(), false);

        // HIT binding: in BIND mode an unbound sword commits to the category of the creature it strikes.
        if (Config.mode() == Settings.Mode.BIND && Config.swordBindOn() == Settings.SwordBindOn.HIT
                && !Bindings.isBound(sword) && category != null && player instanceof ServerPlayer serverPlayer) {
            Trick.commit(serverPlayer, sword, ToolKind.SWORD, category);
            // A binding hit returns before the outside damage check, so the first hit lands at
            // full damage.
            return;
        }

        // DAILY: the hit is left unchanged when the daily driver accepts it.
        if (Config.mode() == Settings.Mode.DAILY && player instanceof ServerPlayer serverPlayer
                && Trick.pickDailyDriver(serverPlayer, sword)) return;

        // Outside the binding the damage goes through the configured outside damage.
        if (Trick.isInside(player, sword, ToolKind.SWORD, category)) return;
        // The current amount is passed in, so reductions by earlier handlers are kept.
        event.setAmount(BindingRules.outsideSwordDamage(event.getAmount(), Config.outsideSwordDamage()));
    }

    /** Cancel the sweep when the sword is used outside its binding. */
    @SubscribeEvent
    public static void onSweep(SweepAttackEvent event) {
        // A sweep already turned off needs no check.
        if (!event.isSweeping()) return;
        Player player = event.getEntity();
        ItemStack sword = swordInHand(player);
        if (sword == null) return;

        // The target's category is only resolved when Trick needs it.
        Entity target = event.getTarget();
        Category category = Trick.needsCategory()
                ? Categories.of(ToolKind.SWORD, target.getType(), player.level().isClientSide()) : null;
        if (Trick.isInside(player, sword, ToolKind.SWORD, category)) return;
        // Suppress only the sweep; the main hit still goes through.
        event.setSweeping(false);
    }

    /** DAILY: pick the daily driver on a kill; otherwise bind an unbound sword on a kill in {@link Settings.SwordBindOn#KILL KILL} mode. */
    @SubscribeEvent
    public static void onDeath(LivingDeathEvent event) {
        // Only kills credited to a server-side player count, so a client-side death event never
        // commits.
        if (!(event.getSource().getEntity() instanceof ServerPlayer player)) return;
        ItemStack sword = swordInHand(player);
        if (sword == null) return;

        // This runs whatever the configured swordBindOn is.
        if (Config.mode() == Settings.Mode.DAILY) {
            // DAILY has no binding to commit.
            Trick.pickDailyDriver(player, sword);
            return;
        }
        // KILL binding applies outside DAILY in any mode; a bound sword is never rebound by a
        // kill.
        if (Config.swordBindOn() == Settings.SwordBindOn.KILL && !Bindings.isBound(sword)) {
            Category category = Categories.of(ToolKind.SWORD, event.getEntity().getType(), false);
            // A mob without a category doesn't bind on a kill.
            if (category == null) return;
            Trick.commit(player, sword, ToolKind.SWORD, category);
        }
    }
}
