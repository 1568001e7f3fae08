// Stand-in for the Minecraft client: the local player, whose level carries the client's day time.
package net.minecraft.client;

import javax.annotation.Nullable;

import net.minecraft.world.entity.player.Player;

public final class Minecraft {

    private static final Minecraft INSTANCE = new Minecraft();

    @Nullable
    public Player player;

    public static Minecraft getInstance() {
        return INSTANCE;
    }
}
