// Stand-in for Minecraft's SwordItem: its melee damage.
package net.minecraft.world.item;

public class SwordItem extends Item {

    private final float damage;

    public SwordItem(float damage) {
        this.damage = damage;
    }

    public float getDamage() {
        return damage;
    }
}
