/*
 * Runs one session of the game with the mod: it loads the mod as a client over a game folder and
 * prints the config. It then builds a server over a new temporary world and gives a player an iron
 * pickaxe. The player breaks a stone block, and the run prints what followed: feedback, dig
 * speeds, drop checks, the tooltip and completed advancements.
 */
package com.galtato.onetrick.example;

import com.galtato.onetrick.Config;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;

/**
 * The game's part, played once: loads the mod into the stand-in host as a client does, starts a
 * server over a fresh world and breaks stone with an iron pickaxe. The game folder is the first
 * argument (default {@code run}); its config is {@code config/onetrick-common.toml}.
 */
public final class Play {

    private Play() {
    }

    public static void main(String[] args) throws Exception {
        // Without an argument the game folder is run, resolved against the working directory.
        Path gameDir = Path.of(args.length > 0 ? args[0] : "run");
        // Loading registers the config first, so the summary printed next reflects the folder's
        // toml rather than the fallback defaults.
        ModLoader.load(Dist.CLIENT, gameDir);
        System.out.println("config: " + Config.summary());

        // Each run gets a new temporary world, so nothing carries over from an earlier run.
        MinecraftServer server = new MinecraftServer(Files.createTempDirectory("onetrick-world"));
        ServerPlayer player = new ServerPlayer(server, UUID.randomUUID());
        // The client's player is pointed at this server player so that client-side code run later,
        // such as the tooltip, has a player to read.
        Minecraft.getInstance().player = player;
        ItemStack pickaxe = new ItemStack(Items.IRON_PICKAXE);
        // Slot 0 is the selected slot, so the pickaxe is the main-hand tool that the break below
        // uses.
        player.getInventory().items.set(0, pickaxe);

        BlockPos pos = new BlockPos(0, 64, 0);
        server.overworld().setBlockAndUpdate(pos, Blocks.STONE.defaultBlockState());
        System.out.println("iron pickaxe breaks stone: " + player.gameMode.destroyBlock(pos));
        System.out.println("action bar: " + player.actionBar);
        System.out.println("sounds: " + player.sounds);
        System.out.println("speed on stone: " + player.getDigSpeed(Blocks.STONE.defaultBlockState()));
        System.out.println("speed on iron ore: " + player.getDigSpeed(Blocks.IRON_ORE.defaultBlockState()));
        System.out.println("stone drops: " + player.hasCorrectToolForDrops(Blocks.STONE.defaultBlockState()));
        System.out.println("iron ore drops: " + player.hasCorrectToolForDrops(Blocks.IRON_ORE.defaultBlockState()));
        System.out.println("tooltip: " + pickaxe.getTooltipLines());
        // getOrStartProgress also creates progress for advancements never started, so the filter
        // keeps only completed ones.
        server.getAdvancements().getAllAdvancements().stream()
                .filter(a -> player.getAdvancements().getOrStartProgress(a).isDone())
                .forEach(a -> System.out.println("advancement granted: " + a.id()));
        server.stopServer();
    }
}
