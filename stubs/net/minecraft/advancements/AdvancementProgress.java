// Stand-in for Minecraft's AdvancementProgress: whether every criterion is granted.
package net.minecraft.advancements;

public record AdvancementProgress(boolean isDone) {
}
