// Stand-in for Minecraft's ServerPlayer: a player on the server; what its client is sent is kept to be read back.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {

    public final MinecraftServer server;
    public final ServerPlayerGameMode gameMode = new ServerPlayerGameMode(this);
    public final List<Component> actionBar = new ArrayList<>();
    public final List<SoundEvent> sounds = new ArrayList<>();
    private final PlayerAdvancements advancements = new PlayerAdvancements();

    public ServerPlayer(MinecraftServer server, UUID id) {
        super(server.overworld(), id);
        this.server = server;
    }

    public PlayerAdvancements getAdvancements() {
        return advancements;
    }

    /**
     * Chat messages with overlay false are dropped; only action-bar text is kept.
     */
    public void displayClientMessage(Component message, boolean overlay) {
        if (overlay) {
            actionBar.add(message);
        }
    }

    /**
     * Source, volume and pitch are not kept.
     */
    public void playNotifySound(SoundEvent sound, SoundSource source, float volume, float pitch) {
        sounds.add(sound);
    }
}
