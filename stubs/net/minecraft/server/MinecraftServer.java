// Stand-in for Minecraft's server: one world folder, its data packs, advancements and saved data.
package net.minecraft.server;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.packs.resources.ResourceManager;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.AddReloadListenerEvent;

public class MinecraftServer {

    private final Path worldDir;
    private final ServerLevel overworld;
    private final ServerAdvancementManager advancements = new ServerAdvancementManager();

    public MinecraftServer(Path worldDir) {
        this.worldDir = worldDir;
        overworld = new ServerLevel(worldDir);
        reloadResources();
    }

    /**
     * Mod folders load first, then every world data pack in name order; Minecraft orders packs by
     * the world's selected pack list.
     */
    public void reloadResources() {
        List<Path> packs = new ArrayList<>(ModLoader.modRoots());
        Path datapacks = worldDir.resolve("datapacks");
        if (Files.isDirectory(datapacks)) {
            try (Stream<Path> s = Files.list(datapacks)) {
                s.filter(Files::isDirectory).sorted().forEach(packs::add);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        ResourceManager manager = new ResourceManager(packs);
        advancements.reload(manager);
        NeoForge.EVENT_BUS.post(new AddReloadListenerEvent()).getListeners().forEach(l -> l.reload(manager));
    }

    public ServerAdvancementManager getAdvancements() {
        return advancements;
    }

    public ServerLevel overworld() {
        return overworld;
    }

    /**
     * Only writes saved data, not players or chunks.
     */
    public void stopServer() {
        overworld.getDataStorage().save();
    }
}
