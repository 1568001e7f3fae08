package com.galtato.onetrick.client;

import com.galtato.onetrick.Bindings;
import com.galtato.onetrick.Categories;
import com.galtato.onetrick.Names;
import com.galtato.onetrick.OneTrick;
import com.galtato.onetrick.ToolKinds;
import com.galtato.onetrick.Trick;
import com.galtato.onetrick.core.DailyRules;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.RegisterItemDecorationsEvent;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;

/**
 * Client wiring. Only the pieces an item's user sees live here: the badge and the tooltip line.
 */
@Mod(value = "onetrick", dist = Dist.CLIENT)
public final class OneTrickClient {

    public OneTrickClient(IEventBus modBus) {
        // Decorations must be registered on the mod bus during setup; the tooltip handler below
        // uses the game bus instead.
        modBus.addListener(OneTrickClient::registerDecorations);
        modBus.addListener(OneTrickClient::clientSetup);
    }

    /** Loads the category files shipped in the mod jar once the client is set up. */
    private static void clientSetup(FMLClientSetupEvent event) {
        // Queued so the category reload runs on the main thread, not the parallel setup thread.
        event.enqueueWork(Categories::reloadFromJar);
    }

    private static void registerDecorations(RegisterItemDecorationsEvent event) {
        int n = 0;
        // Every item in the registry is checked once; only items ToolKinds recognises get the
        // badge, so other items pay no per-frame cost.
        for (Item item : BuiltInRegistries.ITEM) {
            if (ToolKinds.of(item) != null) {
                event.register(item, BadgeDecorator.INSTANCE);
                n++;
            }
        }
        // The count logged here lets a user confirm that tools were detected at all.
        OneTrick.LOG.info("[One Trick] badge registered on {} tool items", n);
    }

    /** Adds the binding or daily-driver line to a tool's tooltip. */
    @EventBusSubscriber(modid = "onetrick", value = Dist.CLIENT)
    public static final class Tooltips {

        private Tooltips() {}

        @SubscribeEvent
        public static void onTooltip(ItemTooltipEvent event) {
            ItemStack stack = event.getItemStack();

            // A bound tool: name the category it belongs to.
            Bindings.Bound bound = Bindings.get(stack);
            // A binding takes priority over the daily line; a bound tool never shows both.
            if (bound != null) {
                event.getToolTip().add(
                        Names.boundLine(Names.category(stack, bound)).withStyle(ChatFormatting.DARK_GRAY));
                return;
            }

            // In daily mode, mark today's driver.
            long stamp = Bindings.dailyStamp(stack);
            // Tooltips can be built before a player exists, such as on the title screen; then no
            // daily line is added.
            if (stamp != DailyRules.NEVER && Minecraft.getInstance().player != null) {
                if (DailyRules.isDriver(stamp, Trick.today(Minecraft.getInstance().player))) {
                    event.getToolTip().add(Names.daily());
                }
            }
        }
    }
}
