/*
 * Stores and reads a tool's binding and its daily stamp inside one nested compound of the item's
 * custom-data component. Readers go through root, which works on a copy of the tag, so reading
 * never changes the stack; writers go through CustomData.update, which writes the edited copy
 * back. set and stampDaily create the nested compound when it is absent, while clear and
 * clearDaily remove only their own keys and drop the compound once it is empty, so a binding and a
 * daily stamp can coexist and be removed independently.
 */
package com.galtato.onetrick;

import com.galtato.onetrick.core.Category;
import com.galtato.onetrick.core.DailyRules;

import java.util.Locale;

import javax.annotation.Nullable;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;

/**
 * Reads and writes a tool's binding, stored under the {@code onetrick} compound of the item's
 * custom data.
 */
public final class Bindings {

    public static final String ROOT = "onetrick";
    /**
     * Keys inside the onetrick compound: bound, name and color are written and removed together,
     * while daily is written and removed on its own.
     */
    private static final String BOUND = "bound";
    private static final String NAME = "name";
    private static final String COLOR = "color";
    private static final String DAILY = "daily";

    private Bindings() {
    }

    @Nullable
    private static CompoundTag root(ItemStack stack) {
        CustomData data = stack.get(DataComponents.CUSTOM_DATA);
        if (data == null) {
            return null;
        }
        // copyTag hands back a copy, so the compound returned from here is detached and editing it
        // would not reach the stack.
        CompoundTag tag = data.copyTag();
        return tag.contains(ROOT) ? tag.getCompound(ROOT) : null;
    }

    @Nullable
    public static Bound get(ItemStack stack) {
        CompoundTag ot = root(stack);
        // A compound without a bound key, or with an empty id, counts as unbound; get, boundId and
        // isBound all rest on this one test.
        if (ot == null || !ot.contains(BOUND)) {
            return null;
        }
        String id = ot.getString(BOUND);
        if (id.isEmpty()) {
            return null;
        }
        // Missing display fields fall back: a compound holding only bound "stone" reads as
        // Bound("stone", "stone", 0xAAAAAA).
        String name = ot.contains(NAME) ? ot.getString(NAME) : id;
        int color = ot.contains(COLOR) ? ot.getInt(COLOR) : 0xAAAAAA;
        return new Bound(id, name, color);
    }

    @Nullable
    public static String boundId(ItemStack stack) {
        Bound b = get(stack);
        return b == null ? null : b.id();
    }

    public static boolean isBound(ItemStack stack) {
        return get(stack) != null;
    }

    public static void set(ItemStack stack, Category category) {
        CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> {
            // The existing compound is reused so a daily stamp already on the tool survives a new
            // binding; the put re-attaches it in case it was newly made.
            CompoundTag ot = tag.contains(ROOT) ? tag.getCompound(ROOT) : new CompoundTag();
            ot.putString(BOUND, category.id());
            ot.putString(NAME, category.name());
            ot.putInt(COLOR, category.color());
            tag.put(ROOT, ot);
        });
    }

    public static void clear(ItemStack stack) {
        // Returns before any update when there is no custom data or no onetrick compound, so such
        // a stack is left exactly as it was.
        if (root(stack) == null) {
            return;
        }
        CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> {
            if (!tag.contains(ROOT)) {
                return;
            }
            CompoundTag ot = tag.getCompound(ROOT);
            ot.remove(BOUND);
            ot.remove(NAME);
            ot.remove(COLOR);
            // Dropping the emptied compound means root returns null afterwards instead of finding
            // a bare onetrick entry.
            if (ot.isEmpty()) {
                tag.remove(ROOT);
            } else {
                tag.put(ROOT, ot);
            }
        });
    }

    // ---------------------------------------------------------------------
    // Daily stamp.
    // ---------------------------------------------------------------------

    /** The world day a tool was day-stamped, or {@link DailyRules#NEVER} if it never was. */
    public static long dailyStamp(ItemStack stack) {
        CompoundTag ot = root(stack);
        if (ot == null || !ot.contains(DAILY)) {
            // NEVER is the "never stamped" marker and cannot clash with a real world day.
            return DailyRules.NEVER;
        }
        return ot.getLong(DAILY);
    }

    public static void stampDaily(ItemStack stack, long day) {
        CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> {
            CompoundTag ot = tag.contains(ROOT) ? tag.getCompound(ROOT) : new CompoundTag();
            // Overwrites any earlier stamp; the binding keys are left untouched.
            ot.putLong(DAILY, day);
            tag.put(ROOT, ot);
        });
    }

    public static void clearDaily(ItemStack stack) {
        if (root(stack) == null) {
            return;
        }
        CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> {
            if (!tag.contains(ROOT)) {
                return;
            }
            CompoundTag ot = tag.getCompound(ROOT);
            // Only the stamp goes; a binding on the same tool is kept.
            ot.remove(DAILY);
            if (ot.isEmpty()) {
                tag.remove(ROOT);
            } else {
                tag.put(ROOT, ot);
            }
        });
    }

    /** Whether this item type is on the exceptions list. */
    public static boolean isExempt(ItemStack stack) {
        // The registry key has the form namespace:path, and Config.exemptTools lowercases its
        // entries too, so letter case in the config file does not affect the match.
        String id = BuiltInRegistries.ITEM.getKey(stack.getItem()).toString();
        return Config.exemptTools().contains(id.toLowerCase(Locale.ROOT));
    }

    /** A tool's binding, read back off its custom data. */
    public record Bound(String id, String name, int color) {
    }
}
