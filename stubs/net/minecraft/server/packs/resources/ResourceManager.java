// Stand-in for Minecraft's ResourceManager: the data packs in load order; a later pack overrides an earlier one.
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;

public final class ResourceManager {

    private final List<Path> packs;

    public ResourceManager(List<Path> packs) {
        this.packs = packs;
    }

    public Map<ResourceLocation, Path> listJson(String directory) {
        Map<ResourceLocation, Path> found = new LinkedHashMap<>();
        for (Path pack : packs) {
            Path data = pack.resolve("data");
            if (!Files.isDirectory(data)) {
                continue;
            }
            try (Stream<Path> files = Files.walk(data)) {
                files.filter(f -> f.toString().endsWith(".json")).sorted().forEach(f -> {
                    Path rel = data.relativize(f);
                    // Matches only a single-segment directory name, so a nested one such as
                    // worldgen/biome finds nothing, unlike Minecraft.
                    if (rel.getNameCount() > 2 && rel.getName(1).toString().equals(directory)) {
                        String path = rel.subpath(2, rel.getNameCount()).toString().replace('\\', '/');
                        found.put(ResourceLocation.fromNamespaceAndPath(rel.getName(0).toString(), path.substring(0, path.length() - 5)), f);
                    }
                });
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return found;
    }
}
