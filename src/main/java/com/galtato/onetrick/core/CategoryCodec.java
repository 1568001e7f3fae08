/*
 * Turns one category JSON object into a Category, stopping at the first bad field with an
 * IllegalArgumentException whose message starts with the source and ": ", which CategoryLoader
 * then passes through unchanged. parse reads scalar fields through string, list fields through
 * strings and the colour through color. Absent optional fields take defaults: name becomes the id,
 * kind follows the tool, colour 0xAAAAAA, order 50, catch_all false.
 */
package com.galtato.onetrick.core;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Parses one category JSON.
 *
 * <p>Errors throw, with a message that names the file and the problem.</p>
 */
public final class CategoryCodec {

    private CategoryCodec() {}

    public static Category parse(String source, JsonElement element) {
        if (!element.isJsonObject()) {
            throw new IllegalArgumentException(source + ": expected a JSON object");
        }
        JsonObject o = element.getAsJsonObject();

        String id = string(source, o, "id");
        // String.matches needs the whole id to match and at least one character, so an empty id or
        // "Iron_Ores" is rejected.
        if (!id.matches("[a-z0-9_.-]+")) {
            throw new IllegalArgumentException(source + ": id '" + id + "' must be lower case a-z, 0-9, _, . or -");
        }
        String name = o.has("name") ? string(source, o, "name") : id;

        String toolId = string(source, o, "tool");
        ToolKind tool = ToolKind.byId(toolId);
        if (tool == null) throw new IllegalArgumentException(source + ": unknown tool '" + toolId + "'");

        // Optional: defaults to the kind the tool implies.
        String kind = o.has("kind") ? string(source, o, "kind") : (tool.isEntityKind() ? "entity" : "block");
        // An explicit kind that contradicts the tool passes here; CategoryIndex reports that
        // mismatch.
        if (!kind.equals("block") && !kind.equals("entity")) {
            throw new IllegalArgumentException(source + ": kind must be 'block' or 'entity', got '" + kind + "'");
        }

        int color = o.has("color") ? color(source, o.get("color")) : 0xAAAAAA;
        // A non-numeric order or catch_all fails inside Gson, and the loader then prefixes the
        // path itself.
        int order = o.has("order") ? o.get("order").getAsInt() : 50;
        boolean catchAll = o.has("catch_all") && o.get("catch_all").getAsBoolean();

        List<String> tags = strings(source, o, "tags");
        List<String> members = strings(source, o, "members");
        List<String> patterns = strings(source, o, "patterns");
        for (String p : patterns) {
            if (p.isEmpty()) throw new IllegalArgumentException(source + ": empty pattern");
        }

        return new Category(id, name, tool, kind.equals("entity"), color, order, catchAll, tags, members, patterns);
    }

    private static String string(String source, JsonObject o, String field) {
        JsonElement e = o.get(field);
        // Any primitive passes, so "id": 5 is read as the string "5".
        if (e == null || !e.isJsonPrimitive()) {
            throw new IllegalArgumentException(source + ": missing string field '" + field + "'");
        }
        return e.getAsString();
    }

    private static List<String> strings(String source, JsonObject o, String field) {
        JsonElement e = o.get(field);
        // An absent list is empty, not an error.
        if (e == null) return List.of();
        if (!e.isJsonArray()) {
            throw new IllegalArgumentException(source + ": '" + field + "' must be an array");
        }
        JsonArray a = e.getAsJsonArray();
        List<String> out = new ArrayList<>(a.size());
        for (JsonElement el : a) out.add(el.getAsString());
        return out;
    }

    /** Accepts {@code "#RRGGBB"}, {@code "RRGGBB"} or an integer. */
    public static int color(String source, JsonElement e) {
        // Masking keeps the low 24 bits, so 0x1FF8800 becomes 0xFF8800.
        if (e.getAsJsonPrimitive().isNumber()) return e.getAsInt() & 0xFFFFFF;
        String s = e.getAsString().trim();
        if (s.startsWith("#")) s = s.substring(1);
        // Exactly six hex digits are required, so "#FF8800" gives 0xFF8800 while "#F80" throws.
        if (!s.matches("[0-9a-fA-F]{6}")) {
            throw new IllegalArgumentException(source + ": colour '" + e.getAsString() + "' must be #RRGGBB");
        }
        return Integer.parseInt(s, 16);
    }
}
