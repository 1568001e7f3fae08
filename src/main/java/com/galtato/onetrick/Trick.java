package com.galtato.onetrick;

import com.galtato.onetrick.core.BindingRules;
import com.galtato.onetrick.core.Category;
import com.galtato.onetrick.core.DailyRules;
import com.galtato.onetrick.core.Settings;
import com.galtato.onetrick.core.ToolKind;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * What the configured mode makes of a tool: BIND compares its category, DAILY asks whether it is
 * the day's driver.
 */
public final class Trick {

    private Trick() {
    }

    /** Only BIND compares categories, so only BIND needs one resolved. */
    public static boolean needsCategory() {
        // The mode is read on every call, so a config reload takes effect without a restart.
        return Config.mode() == Settings.Mode.BIND;
    }

    /** Whether the tool works at full strength here. */
    public static boolean isInside(Player player, ItemStack tool, ToolKind kind, @Nullable Category category) {
        if (Config.mode() == Settings.Mode.BIND) {
            // An unbound tool is inside everywhere, and a bound tool is outside on a block with no
            // category.
            return BindingRules.isInside(Bindings.boundId(tool), category == null ? null : category.id());
        }
        long today = today(player);
        // Until a driver is picked today every tool is inside, so the first tool of the day is not
        // slowed before it has had the chance to be picked.
        return DailyRules.isDriver(Bindings.dailyStamp(tool), today) || !holdsDriver(player, today);
    }

    /** A qualifying use: BIND binds the tool to the category, DAILY may pick it as the driver. */
    public static void commit(ServerPlayer player, ItemStack tool, ToolKind kind, Category category) {
        // In DAILY mode a use never binds, and gives no action bar, sound or advancement.
        if (Config.mode() == Settings.Mode.DAILY) {
            pickDailyDriver(player, tool);
            return;
        }
        Bindings.set(tool, category);
        if (Config.bindActionBar()) {
            // true puts the line in the action bar rather than in chat; the name comes from the
            // category itself, not the client index.
            player.displayClientMessage(Names.boundLine(Component.literal(category.name())), true);
        }
        if (Config.bindSound()) {
            // Only this player hears it, and quietly.
            player.playNotifySound(SoundEvents.ANVIL_USE, SoundSource.PLAYERS, 0.3F, 1.6F);
        }
        // Runs after Bindings.set, so the tool just bound counts toward goals judged over the
        // inventory, such as the toolbelt.
        Advancements.afterBind(player, kind, category);
    }

    /** Stamps the tool as today's driver when a pick is due; returns whether it is the driver now. */
    public static boolean pickDailyDriver(ServerPlayer player, ItemStack tool) {
        long today = today(player);
        DailyData data = DailyData.get(player.server);
        // Picks when the last pick was an earlier day, or was today but no driver is held any
        // more. Last picked day 2, today 3: pick; day 3 and driver held: no pick.
        if (DailyRules.shouldPick(data.lastPickedDay(player.getUUID()), holdsDriver(player, today), today)) {
            Bindings.stampDaily(tool, today);
            // Kept per player id in server data, so the record survives a restart.
            data.setPickedDay(player.getUUID(), today);
        }
        // Also true for a tool stamped earlier the same day, with no new pick.
        return DailyRules.isDriver(Bindings.dailyStamp(tool), today);
    }

    /** The world day the player is in. */
    public static long today(Player player) {
        // World day time floored to whole days: 30000 ticks is day 1, 48000 is day 2, -1 is day
        // -1.
        return DailyRules.dayIndex(player.level().getDayTime());
    }

    /** Whether any tool in the main inventory is stamped as today's driver. */
    private static boolean holdsDriver(Player player, long today) {
        // Only the main inventory list is searched, hotbar included; armour and offhand are not.
        for (ItemStack stack : player.getInventory().items) {
            if (DailyRules.isDriver(Bindings.dailyStamp(stack), today)) return true;
        }
        return false;
    }
}
