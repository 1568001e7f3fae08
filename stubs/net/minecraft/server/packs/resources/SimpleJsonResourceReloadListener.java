// Stand-in for Minecraft's SimpleJsonResourceReloadListener: parses one directory's JSON files from the packs and applies them; a file that does not parse is logged and skipped.
package net.minecraft.server.packs.resources;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.profiling.ProfilerFiller;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class SimpleJsonResourceReloadListener {

    private static final Logger LOG = LoggerFactory.getLogger(SimpleJsonResourceReloadListener.class);
    private final Gson gson;
    private final String directory;

    protected SimpleJsonResourceReloadListener(Gson gson, String directory) {
        this.gson = gson;
        this.directory = directory;
    }

    protected abstract void apply(Map<ResourceLocation, JsonElement> files, ResourceManager manager, ProfilerFiller profiler);

    public void reload(ResourceManager manager) {
        Map<ResourceLocation, JsonElement> files = new HashMap<>();
        manager.listJson(directory).forEach((id, file) -> {
            try (Reader in = Files.newBufferedReader(file)) {
                files.put(id, gson.fromJson(in, JsonElement.class));
            } catch (IOException | RuntimeException e) {
                LOG.error("Couldn't parse data file {} from {}: {}", id, file, e.toString());
            }
        });
        // Passes a null profiler and runs on the calling thread; Minecraft prepares files
        // off-thread and passes a real profiler.
        apply(files, manager, null);
    }
}
