// Stand-in for Minecraft's AxeItem.
package net.minecraft.world.item;

public class AxeItem extends DiggerItem {

    public AxeItem(float speed) {
        super(speed, "minecraft:mineable/axe");
    }
}
