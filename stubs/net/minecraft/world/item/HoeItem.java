// Stand-in for Minecraft's HoeItem.
package net.minecraft.world.item;

public class HoeItem extends DiggerItem {

    public HoeItem(float speed) {
        super(speed, "minecraft:mineable/hoe");
    }
}
