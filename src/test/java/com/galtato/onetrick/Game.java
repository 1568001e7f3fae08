package com.galtato.onetrick;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;

/**
 * The stand-in game with the mod loaded once, as a client, over a temporary game folder.
 */
final class Game {

    /**
     * One game folder for the whole test run; every test shares the loaded mod and its config.
     */
    static final Path DIR;

    static {
        try {
            DIR = Files.createTempDirectory("onetrick-game");
            // A failure here fails class initialisation, so every test that touches Game fails
            // with it.
            ModLoader.load(Dist.CLIENT, DIR);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private Game() {
    }

    /** Writes config/onetrick-common.toml and has the game read it again. */
    static void config(String toml) {
        try {
            // Created on every call, so the first write works; a later write replaces the whole
            // file.
            Files.createDirectories(DIR.resolve("config"));
            Files.writeString(DIR.resolve("config/onetrick-common.toml"), toml);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // Read again at once, so Config getters see the new values; an empty string gives every
        // default.
        ModLoader.loadConfigs();
    }

    /** A player holding a new stack of the item in the selected slot. */
    static ServerPlayer player(MinecraftServer server, UUID id, Item tool) {
        ServerPlayer player = new ServerPlayer(server, id);
        // Slot 0 is the selected slot, so the tool starts in the main hand.
        player.getInventory().items.set(0, new ItemStack(tool));
        return player;
    }
}
