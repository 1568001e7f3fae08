package com.galtato.onetrick;

import com.galtato.onetrick.core.Category;
import com.galtato.onetrick.core.ToolKind;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.item.ItemStack;

/**
 * The text the player sees, as keys of the mod's lang file.
 */
public final class Names {

    private Names() {
    }

    /** "Bound: <category>". */
    public static MutableComponent boundLine(Component category) {
        // The category fills the placeholder of the "onetrick.bound" lang entry.
        return Component.translatable("onetrick.bound", category);
    }

    /**
     * The name of a bound tool's category as the client's index has it, so a renamed category shows
     * its new name; the name stored on the tool covers a category the index no longer holds.
     */
    public static Component category(ItemStack stack, Bindings.Bound bound) {
        // A stack outside the five tool families has no index section to look in, so its stored
        // name is shown as is.
        ToolKind kind = ToolKinds.of(stack);
        String name = kind == null ? bound.name()
                : Categories.index(true).find(kind, bound.id()).map(Category::name).orElse(bound.name());
        return Component.literal(name);
    }

    /** The tooltip line of today's daily driver, in the gold of its pip. */
    public static MutableComponent daily() {
        return Component.translatable("onetrick.daily").withStyle(ChatFormatting.GOLD);
    }
}
