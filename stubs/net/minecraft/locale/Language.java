// Stand-in for Minecraft's Language: the texts of each mod's assets/<namespace>/lang/en_us.json.
package net.minecraft.locale;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

public final class Language {

    private static final Language INSTANCE = new Language();
    private final Map<String, String> texts = new HashMap<>();

    public static Language getInstance() {
        return INSTANCE;
    }

    public String getOrDefault(String key, String fallback) {
        return texts.getOrDefault(key, fallback);
    }

    /**
     * Reads only the en_us file of each namespace in one folder; Minecraft loads the selected
     * language from resource packs.
     */
    public static void load(Path root) throws IOException {
        Path assets = root.resolve("assets");
        if (!Files.isDirectory(assets)) {
            return;
        }
        List<Path> files;
        try (Stream<Path> namespaces = Files.list(assets)) {
            files = namespaces.map(ns -> ns.resolve("lang/en_us.json")).filter(Files::isRegularFile).toList();
        }
        for (Path file : files) {
            try (Reader in = Files.newBufferedReader(file)) {
                JsonParser.parseReader(in).getAsJsonObject().entrySet().forEach(e -> INSTANCE.texts.put(e.getKey(), e.getValue().getAsString()));
            }
        }
    }
}
