// Stand-in for NeoForge's SweepAttackEvent: whether a player's attack sweeps, which a listener may change.
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.Event;

public class SweepAttackEvent extends Event {

    private final Player player;
    private final Entity target;
    private boolean sweeping;

    public SweepAttackEvent(Player player, Entity target, boolean sweeping) {
        this.player = player;
        this.target = target;
        this.sweeping = sweeping;
    }

    public Player getEntity() {
        return player;
    }

    public Entity getTarget() {
        return target;
    }

    public boolean isSweeping() {
        return sweeping;
    }

    public void setSweeping(boolean sweeping) {
        this.sweeping = sweeping;
    }
}
