package com.galtato.onetrick;

import com.galtato.onetrick.core.Category;
import com.galtato.onetrick.core.ToolKind;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

/** The mod's goals, granted as advancements. */
public final class Advancements {

    public static final String SPECIALIST = "specialist";
    public static final String TOOLBELT = "toolbelt";
    public static final String COW_SWORD = "cow_sword";

    /** Distinct pickaxe categories a toolbelt needs. */
    public static final int TOOLBELT_TARGET = 5;

    private static final String CRITERION = "awarded";

    private Advancements() {
    }

    /** Grants a goal; logs a warning if its advancement is missing. */
    public static void award(ServerPlayer player, String path) {
        // Ids are always in the "onetrick" namespace, so the path must match an advancement file
        // in this mod's data.
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath("onetrick", path);
        AdvancementHolder holder = player.server.getAdvancements().get(id);
        if (holder == null) {
            OneTrick.LOG.warn("[One Trick] missing advancement {}", id);
            return;
        }
        // The criterion name has to match the criterion declared in each advancement's JSON, or
        // nothing is granted.
        player.getAdvancements().award(holder, CRITERION);
    }

    /** Binds are how the goals are earned. Called right after one lands. */
    public static void afterBind(ServerPlayer player, ToolKind kind, Category category) {
        // Every bind earns this, so it is granted on the first bound tool of any kind.
        award(player, SPECIALIST);
        if (kind == ToolKind.SWORD && "animal".equals(category.id())) {
            award(player, COW_SWORD);
        }
        // Runs after the bind has been written, so the pickaxe that just bound is already in the
        // count.
        if (kind == ToolKind.PICKAXE && countBoundPickaxeCategories(player) >= TOOLBELT_TARGET) {
            award(player, TOOLBELT);
        }
    }

    /** Distinct categories currently bound to pickaxes in the player's inventory. */
    public static int countBoundPickaxeCategories(ServerPlayer player) {
        // A set, so two pickaxes bound to the same category count once. Only the main inventory
        // list is scanned, so a pickaxe in the offhand is not counted.
        Set<String> seen = new HashSet<>();
        for (ItemStack stack : player.getInventory().items) {
            if (ToolKinds.of(stack) != ToolKind.PICKAXE) {
                continue;
            }
            Bindings.Bound bound = Bindings.get(stack);
            if (bound != null) {
                seen.add(bound.id());
            }
        }
        return seen.size();
    }
}
