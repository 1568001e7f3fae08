// Stand-in for Minecraft's Player: inventory, abilities, and the dig checks that post their events.
package net.minecraft.world.entity.player;

import java.util.UUID;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public class Player extends LivingEntity {

    private final Inventory inventory = new Inventory();
    private final Abilities abilities = new Abilities();

    public Player(Level level, UUID id) {
        super(EntityType.PLAYER, level);
        setUUID(id);
    }

    public Inventory getInventory() {
        return inventory;
    }

    public Abilities getAbilities() {
        return abilities;
    }

    public ItemStack getMainHandItem() {
        return inventory.getSelected();
    }

    /**
     * Only the held item's speed goes into the event here; the game's Player also applies
     * efficiency, haste, mining fatigue, water and airborne slowdowns first.
     */
    public float getDigSpeed(BlockState state) {
        float speed = getMainHandItem().getDestroySpeed(state);
        return NeoForge.EVENT_BUS.post(new PlayerEvent.BreakSpeed(this, state, speed)).getNewSpeed();
    }

    public boolean hasCorrectToolForDrops(BlockState state) {
        boolean vanilla = !state.requiresCorrectToolForDrops() || getMainHandItem().isCorrectToolForDrops(state);
        return NeoForge.EVENT_BUS.post(new PlayerEvent.HarvestCheck(this, state, vanilla)).canHarvest();
    }
}
