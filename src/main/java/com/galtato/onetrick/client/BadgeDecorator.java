package com.galtato.onetrick.client;

import com.galtato.onetrick.Bindings;
import com.galtato.onetrick.Trick;
import com.galtato.onetrick.core.DailyRules;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.client.IItemDecorator;

/**
 * A 5x5 coloured pip with a black border, drawn in the item's top-left corner.
 *
 * <p>The pip is the category's own colour for a bound tool, or gold for today's daily driver.</p>
 */
public final class BadgeDecorator implements IItemDecorator {

    public static final BadgeDecorator INSTANCE = new BadgeDecorator();

    /** Gold, the pip colour of today's daily driver. */
    private static final int DAILY_COLOR = 0xFFC93C;

    private BadgeDecorator() {}

    @Override
    public boolean render(GuiGraphics graphics, Font font, ItemStack stack, int xOffset, int yOffset) {
        int color = pipColor(stack);
        // A negative colour means no pip; bound colours are masked to 24 bits, so they are never
        // negative.
        if (color < 0) return false;

        graphics.pose().pushPose();
        // Lift the pip above the item model so it is not hidden behind it.
        graphics.pose().translate(0, 0, 260);
        // The black 5x5 square is drawn first, then the 3x3 colour fill inside it leaves a
        // one-pixel border.
        graphics.fill(xOffset, yOffset, xOffset + 5, yOffset + 5, 0xFF000000);
        // The colour is 24-bit RGB; OR-ing in 0xFF000000 makes it fully opaque.
        graphics.fill(xOffset + 1, yOffset + 1, xOffset + 4, yOffset + 4, 0xFF000000 | color);
        graphics.pose().popPose();
        // Returning false leaves the rest of the item's rendering untouched.
        return false;
    }

    /** The pip's colour, or {@code -1} when the tool shows no pip at all. */
    public static int pipColor(ItemStack stack) {
        Bindings.Bound bound = Bindings.get(stack);
        if (bound != null) return bound.color() & 0xFFFFFF;

        // Daily needs the client player to know "today".
        long stamp = Bindings.dailyStamp(stack);
        // Without a client player there is no "today", so the daily pip is skipped.
        if (stamp != DailyRules.NEVER && Minecraft.getInstance().player != null
                && DailyRules.isDriver(stamp, Trick.today(Minecraft.getInstance().player))) {
            return DAILY_COLOR;
        }
        return -1;
    }
}
