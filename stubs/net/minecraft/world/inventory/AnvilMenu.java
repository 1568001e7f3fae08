// Stand-in for Minecraft's AnvilMenu: the repair cost step of one anvil use.
package net.minecraft.world.inventory;

public final class AnvilMenu {

    private AnvilMenu() {
    }

    public static int calculateIncreasedRepairCost(int cost) {
        return (int) Math.min(cost * 2L + 1L, Integer.MAX_VALUE);
    }
}
