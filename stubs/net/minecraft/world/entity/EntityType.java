// Stand-in for Minecraft's EntityType: a few vanilla creatures with their real ids, tags and health.
package net.minecraft.world.entity;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.player.Player;

public final class EntityType<T extends Entity> {

    public static final EntityType<LivingEntity> COW = register("cow", 10.0F);
    public static final EntityType<LivingEntity> ZOMBIE = register("zombie", 20.0F, "minecraft:undead", "minecraft:zombies");
    public static final EntityType<Player> PLAYER = register("player", 20.0F);

    /**
     * Minecraft keeps max health in entity attributes, not on the type.
     */
    private final float maxHealth;

    private EntityType(float maxHealth) {
        this.maxHealth = maxHealth;
    }

    public float getMaxHealth() {
        return maxHealth;
    }

    private static <T extends Entity> EntityType<T> register(String id, float maxHealth, String... tags) {
        return BuiltInRegistries.ENTITY_TYPE.register("minecraft:" + id, new EntityType<>(maxHealth), tags);
    }
}
