package com.galtato.onetrick.core;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Assembles the active category files: everything outside the other presets' folders, so the
 * shared files plus the selected preset.
 */
public final class CategoryLoader {

    /** @param errors per-file errors; a broken file is skipped, the rest of the set loads. */
    public record Result(CategoryIndex index, List<String> errors) {

        public boolean ok() {
            // A result with skipped files or index problems still has a usable index; ok() only
            // says whether it is clean.
            return errors.isEmpty() && index.problems().isEmpty();
        }

        public List<String> allProblems() {
            List<String> all = new ArrayList<>(errors);
            all.addAll(index.problems());
            return all;
        }
    }

    private CategoryLoader() {}

    /**
     * Whether a file is in the active set. Any {@code namespace:} prefix and a leading slash are
     * ignored; a file under another preset's directory is not selected.
     */
    public static boolean selects(String path, Settings.Preset preset) {
        String p = path;
        int colon = p.indexOf(':');
        if (colon >= 0) p = p.substring(colon + 1);
        if (p.startsWith("/")) p = p.substring(1);
        for (Settings.Preset other : Settings.Preset.values()) {
            // Anything outside another preset's folder is loaded. That covers the shared folder
            // and loose files, and a folder with a name like "broadx/" is not mistaken for
            // "broad/".
            if (other != preset && p.startsWith(other.dir() + "/")) return false;
        }
        return true;
    }

    /** Parses every selected file and builds the index. No Minecraft types in or out. */
    public static Result load(Map<String, JsonElement> files, Settings.Preset preset) {
        List<Category> cats = new ArrayList<>();
        List<String> errors = new ArrayList<>();
        // Sorted so the load order is deterministic.
        List<String> paths = new ArrayList<>(files.keySet());
        paths.sort(String::compareTo);
        for (String path : paths) {
            if (!selects(path, preset)) continue;
            try {
                cats.add(CategoryCodec.parse(path, files.get(path)));
            } catch (RuntimeException e) {
                // The codec's own messages start with the path; others, such as the JSON
                // library's or ones with no message, get it prefixed so the file can be identified.
                String message = e.getMessage();
                errors.add(message != null && message.startsWith(path + ": ") ? message : path + ": " + e);
            }
        }
        // Every selected file that parses goes into the index, even if others failed.
        return new Result(CategoryIndex.of(cats), List.copyOf(errors));
    }
}
