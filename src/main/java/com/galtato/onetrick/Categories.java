/*
 * Decides which category a block or entity type falls into for a tool kind, keeping one index for
 * the server and one for the client. The server index is replaced by a reload listener fed from
 * datapack JSON; the client index is built from files listed inside the jar and rebuilt whenever
 * the configured preset changes. Both paths hand a map of namespace:path keys to JSON to
 * CategoryLoader.load, swap the volatile field and then empty every cache. Lookups turn a block or
 * entity type into a Subject of its id and tag ids, resolve it against the side's index and
 * memoise the answer per tool kind, misses included.
 */
package com.galtato.onetrick;

import com.galtato.onetrick.core.Category;
import com.galtato.onetrick.core.CategoryIndex;
import com.galtato.onetrick.core.CategoryLoader;
import com.galtato.onetrick.core.Settings;
import com.galtato.onetrick.core.Subject;
import com.galtato.onetrick.core.ToolKind;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import javax.annotation.Nullable;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.AddReloadListenerEvent;

/**
 * The category index in use on each side.
 *
 * <ul>
 *   <li>Server: the datapack at {@code data/onetrick/categories/**}, loaded by a resource reload listener.</li>
 *   <li>Client: the default data baked into the jar, loaded straight out of the jar for the configured preset.</li>
 * </ul>
 */
@EventBusSubscriber(modid = "onetrick")
public final class Categories {

    private static final Gson GSON = new Gson();
    public static final String DIRECTORY = "categories";
    /**
     * A listing whose "files" array names each category file relative to JAR_ROOT; reloadFromJar
     * opens only the files named here.
     */
    private static final String JAR_INDEX = "/data/onetrick/category_index.json";
    private static final String JAR_ROOT = "/data/onetrick/categories/";

    /**
     * Sentinel stored in the caches for a block or entity that resolved to no category; the of
     * methods compare it by identity and return null in its place, so it never reaches callers.
     */
    private static final Category MISSING = new Category("__missing", "Missing", ToolKind.PICKAXE, false, 0, Integer.MAX_VALUE, true, Set.of(), Set.of(), List.of());

    /** Volatile so each side sees the latest index swapped in by a reload. */
    private static volatile CategoryIndex server = CategoryIndex.EMPTY;
    private static volatile CategoryIndex client = CategoryIndex.EMPTY;
    /**
     * Null until the first jar load, so the first client-side call to index always differs from
     * Config.preset(), which never returns null, and triggers reloadFromJar.
     */
    private static volatile Settings.Preset clientPreset = null;

    // Per-tool block and entity lookups. `MISSING` marks unresolved entries so a miss is not resolved again; call `clearCaches()` whenever an index changes.
    private static final Map<ToolKind, Map<Block, Category>> SERVER_BLOCK_CACHE = new ConcurrentHashMap<>();
    private static final Map<ToolKind, Map<EntityType<?>, Category>> SERVER_ENTITY_CACHE = new ConcurrentHashMap<>();
    private static final Map<ToolKind, Map<Block, Category>> CLIENT_BLOCK_CACHE = new ConcurrentHashMap<>();
    private static final Map<ToolKind, Map<EntityType<?>, Category>> CLIENT_ENTITY_CACHE = new ConcurrentHashMap<>();

    private Categories() {
    }

    /**
     * Which index a side uses.
     *
     * <p>The client's jar copy belongs to the configured preset; it is reloaded whenever the preset
     * differs from the one it was loaded for.
     */
    public static CategoryIndex index(boolean clientSide) {
        if (clientSide) {
            // A preset changed in the config takes effect on the next client-side lookup, with no
            // restart needed.
            if (clientPreset != Config.preset()) {
                reloadFromJar();
            }
            return client;
        }
        return server;
    }

    /** The server-side index. */
    public static CategoryIndex serverIndex() {
        return server;
    }

    /** Loads the client index from the default categories in the jar. */
    public static synchronized void reloadFromJar() {
        // The preset is read once, so the files chosen, the loader call and the recorded
        // clientPreset all agree even if the config changes mid-load.
        Settings.Preset preset = Config.preset();
        Map<String, JsonElement> files = new HashMap<>();
        List<String> errors = new ArrayList<>();
        try (InputStream in = Categories.class.getResourceAsStream(JAR_INDEX)) {
            if (in == null) {
                errors.add("missing " + JAR_INDEX + " in the jar");
            } else {
                JsonObject idx = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                // A missing or malformed files array throws a RuntimeException, caught below; the
                // load then goes ahead with whatever files were gathered so far.
                for (JsonElement e : idx.getAsJsonArray("files")) {
                    String rel = e.getAsString();
                    // The file's key without its ".json" extension.
                    String key = rel.endsWith(".json") ? rel.substring(0, rel.length() - 5) : rel;
                    // Files the preset does not select are skipped before they are opened.
                    if (!CategoryLoader.selects(key, preset)) {
                        continue;
                    }
                    try (InputStream f = Categories.class.getResourceAsStream(JAR_ROOT + rel)) {
                        if (f == null) {
                            errors.add("missing " + JAR_ROOT + rel);
                            continue;
                        }
                        files.put("onetrick:" + key, JsonParser.parseReader(new InputStreamReader(f, StandardCharsets.UTF_8)));
                    }
                }
            }
        } catch (IOException | RuntimeException e) {
            // Errors are collected rather than thrown, so the client index is still replaced,
            // possibly with an empty one, and the problems are logged afterwards.
            errors.add("reading the jar copy of the categories: " + e);
        }
        CategoryLoader.Result result = CategoryLoader.load(files, preset);
        // Caches are cleared only after the new index and preset are in place; clearing first
        // would let a lookup in between refill them from the old index.
        client = result.index();
        clientPreset = preset;
        clearCaches();
        errors.forEach(m -> OneTrick.LOG.error("[One Trick] {}", m));
        result.allProblems().forEach(m -> OneTrick.LOG.error("[One Trick] jar categories: {}", m));
    }

    /** Registers the datapack category loader. */
    @SubscribeEvent
    public static void onAddReloadListener(AddReloadListenerEvent event) {
        event.addListener(new Loader());
    }

    private static final class Loader extends SimpleJsonResourceReloadListener {

        Loader() {
            // SimpleJsonResourceReloadListener reads every JSON file under
            // data/<namespace>/categories in every namespace and keys it by id with the directory
            // and .json stripped.
            super(GSON, DIRECTORY);
        }

        @Override
        protected void apply(Map<ResourceLocation, JsonElement> files, ResourceManager manager, ProfilerFiller profiler) {
            Map<String, JsonElement> byPath = new HashMap<>(files.size());
            // Rebuilds the namespace:path string keys the loader expects, matching the keys
            // reloadFromJar produces.
            files.forEach((rl, json) -> byPath.put(rl.getNamespace() + ":" + rl.getPath(), json));
            // The server reads the preset only here, so a preset change reaches the server index
            // on the next datapack reload, unlike the client, which reloads on its next lookup.
            Settings.Preset preset = Config.preset();
            CategoryLoader.Result result = CategoryLoader.load(byPath, preset);
            server = result.index();
            clearCaches();
            for (String problem : result.allProblems()) {
                OneTrick.LOG.error("[One Trick] category data: {}", problem);
            }
            OneTrick.LOG.info("[One Trick] loaded {} categories ({} preset) from {} files", result.index().size(), preset, byPath.size());
        }
    }

    /** Empties every lookup cache; called whenever an index is replaced. */
    public static void clearCaches() {
        // Both sides' caches are emptied even when only one index changed.
        SERVER_BLOCK_CACHE.clear();
        SERVER_ENTITY_CACHE.clear();
        CLIENT_BLOCK_CACHE.clear();
        CLIENT_ENTITY_CACHE.clear();
    }

    public static Subject subjectOf(Block block) {
        String id = BuiltInRegistries.BLOCK.getKey(block).toString();
        // Collects the ids of every tag on the block's registry holder; this builds a new set on
        // each call, which is what the per-block cache avoids repeating.
        Set<String> tags = BuiltInRegistries.BLOCK.wrapAsHolder(block).tags().map(t -> t.location().toString()).collect(Collectors.toSet());
        return new Subject(id, tags);
    }

    public static Subject subjectOf(EntityType<?> type) {
        String id = BuiltInRegistries.ENTITY_TYPE.getKey(type).toString();
        Set<String> tags = BuiltInRegistries.ENTITY_TYPE.wrapAsHolder(type).tags().map(t -> t.location().toString()).collect(Collectors.toSet());
        return new Subject(id, tags);
    }

    @Nullable
    public static Category of(ToolKind kind, BlockState state, boolean clientSide) {
        return of(kind, state.getBlock(), clientSide);
    }

    @Nullable
    public static Category of(ToolKind kind, Block block, boolean clientSide) {
        CategoryIndex idx = index(clientSide);
        // An empty index answers null straight away and leaves the cache untouched.
        if (idx.isEmpty()) {
            return null;
        }
        Map<ToolKind, Map<Block, Category>> cache = clientSide ? CLIENT_BLOCK_CACHE : SERVER_BLOCK_CACHE;
        // The cache is nested by tool kind because the same block can resolve to different
        // categories for different kinds; ConcurrentHashMap.computeIfAbsent runs the resolver at
        // most once per key, and a miss is cached as MISSING.
        Category cached = cache.computeIfAbsent(kind, k -> new ConcurrentHashMap<>()).computeIfAbsent(block, b -> {
            Category c = idx.resolve(kind, subjectOf(b));
            return c == null ? MISSING : c;  // ConcurrentHashMap rejects a null value
        });
        return cached == MISSING ? null : cached;
    }

    @Nullable
    public static Category of(ToolKind kind, EntityType<?> type, boolean clientSide) {
        CategoryIndex idx = index(clientSide);
        if (idx.isEmpty()) {
            return null;
        }
        Map<ToolKind, Map<EntityType<?>, Category>> cache = clientSide ? CLIENT_ENTITY_CACHE : SERVER_ENTITY_CACHE;
        // Mirrors the block lookup for entity types, with its own per-side cache.
        Category cached = cache.computeIfAbsent(kind, k -> new ConcurrentHashMap<>()).computeIfAbsent(type, t -> {
            Category c = idx.resolve(kind, subjectOf(t));
            return c == null ? MISSING : c;
        });
        return cached == MISSING ? null : cached;
    }
}
