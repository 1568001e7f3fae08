// Stand-in for Minecraft's LivingEntity: health, and the damage and death events the game posts when it is hurt.
package net.minecraft.world.entity;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

public class LivingEntity extends Entity {

    private float health;

    public LivingEntity(EntityType<?> type, Level level) {
        super(type, level);
        health = type.getMaxHealth();
    }

    public float getHealth() {
        return health;
    }

    /**
     * No armor, absorption or invulnerability time; the incoming event's amount is subtracted
     * directly.
     */
    public boolean hurt(DamageSource source, float amount) {
        if (health <= 0) {
            return false;
        }
        health -= NeoForge.EVENT_BUS.post(new LivingIncomingDamageEvent(this, source, amount)).getAmount();
        if (health <= 0) {
            NeoForge.EVENT_BUS.post(new LivingDeathEvent(this, source));
        }
        return true;
    }
}
