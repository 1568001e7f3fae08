// Stand-in for Minecraft's MutableComponent: a component with its formatting; translations come from Language.
package net.minecraft.network.chat;

import java.util.Arrays;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public final class MutableComponent implements Component {

    @Nullable
    private final String text;
    @Nullable
    private final String key;
    private final Object[] args;
    @Nullable
    private ChatFormatting style;

    MutableComponent(@Nullable String text, @Nullable String key, Object[] args) {
        this.text = text;
        this.key = key;
        this.args = args;
    }

    /**
     * Keeps only the latest format; Minecraft merges each into the style.
     */
    public MutableComponent withStyle(ChatFormatting format) {
        style = format;
        return this;
    }

    @Nullable
    public ChatFormatting getStyle() {
        return style;
    }

    @Override
    public String getString() {
        if (key == null) {
            return text;
        }
        Object[] shown = Arrays.stream(args).map(a -> a instanceof Component c ? c.getString() : a).toArray();
        // String.format throws on a mismatched pattern; Minecraft shows the raw translation.
        return String.format(Language.getInstance().getOrDefault(key, key), shown);
    }

    @Override
    public String toString() {
        return getString();
    }
}
