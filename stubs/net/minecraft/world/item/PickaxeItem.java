// Stand-in for Minecraft's PickaxeItem.
package net.minecraft.world.item;

public class PickaxeItem extends DiggerItem {

    public PickaxeItem(float speed) {
        super(speed, "minecraft:mineable/pickaxe");
    }
}
