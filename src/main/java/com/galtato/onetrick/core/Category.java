package com.galtato.onetrick.core;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * One category file, parsed.
 *
 * <p>Matching is evaluated in order: exact members first, then tags, then patterns. The catch-all
 * matches nothing by itself; the index falls back to it when no other category matches.</p>
 *
 * <p>The pattern dialect is a glob where {@code *} matches any run of characters and everything
 * else is literal.</p>
 */
public final class Category {

    private final String id;
    private final String name;
    private final ToolKind tool;
    private final boolean entityKind;
    private final int color;
    private final int order;
    private final boolean catchAll;
    private final Set<String> tags;
    private final Set<String> members;
    private final List<String> patternSource;
    private final List<Pattern> patterns;

    public Category(
            String id,
            String name,
            ToolKind tool,
            boolean entityKind,
            int color,
            int order,
            boolean catchAll,
            Collection<String> tags,
            Collection<String> members,
            Collection<String> patterns) {
        this.id = id;
        this.name = name;
        this.tool = tool;
        this.entityKind = entityKind;
        this.color = color;
        this.order = order;
        this.catchAll = catchAll;
        // Copied into insertion-ordered sets, so later changes to the caller's collections do not
        // affect this category.
        this.tags = new LinkedHashSet<>(tags);
        this.members = new LinkedHashSet<>(members);
        this.patternSource = List.copyOf(patterns);
        List<Pattern> compiled = new ArrayList<>(this.patternSource.size());
        // Globs are compiled once here rather than on every match.
        for (String p : this.patternSource) compiled.add(compileGlob(p));
        this.patterns = List.copyOf(compiled);
    }

    /**
     * Compiles the glob dialect: each {@code *} is a wildcard, everything else is literal.
     * Anchored both ends — a bare {@code iron_bars} matches exactly that path.
     */
    static Pattern compileGlob(String glob) {
        StringBuilder sb = new StringBuilder(glob.length() + 8);
        StringBuilder literal = new StringBuilder();
        for (int i = 0; i < glob.length(); i++) {
            char c = glob.charAt(i);
            if (c == '*') {
                if (!literal.isEmpty()) {
                    // Each literal run is quoted, so regex metacharacters such as '.' in ids match
                    // literally.
                    sb.append(Pattern.quote(literal.toString()));
                    literal.setLength(0);
                }
                // A "*" also matches the empty string: "iron_*" matches "iron_".
                sb.append(".*");
            } else {
                literal.append(c);
            }
        }
        if (!literal.isEmpty()) sb.append(Pattern.quote(literal.toString()));
        // Patterns are used with matches(), which anchors both ends, so no ^ or $ is added.
        return Pattern.compile(sb.toString());
    }

    public boolean matches(Subject subject) {
        // A catch-all is only reached through the index's fallback, never through direct matching.
        if (catchAll) return false;
        if (members.contains(subject.id())) return true;
        if (!tags.isEmpty()) {
            for (String t : subject.tags()) {
                if (tags.contains(t)) return true;
            }
        }
        if (!patterns.isEmpty()) {
            String path = subject.path();
            for (Pattern p : patterns) {
                // Patterns see the path without its namespace, so "minecraft:stone" is matched as
                // "stone".
                if (p.matcher(path).matches()) return true;
            }
        }
        return false;
    }

    public String id() {
        return id;
    }

    public String name() {
        return name;
    }

    public ToolKind tool() {
        return tool;
    }

    public boolean entityKind() {
        return entityKind;
    }

    public int color() {
        return color;
    }

    public int order() {
        return order;
    }

    public boolean catchAll() {
        return catchAll;
    }

    public Set<String> tags() {
        return tags;
    }

    public Set<String> members() {
        return members;
    }

    /** The pattern sources exactly as written. */
    public List<String> patterns() {
        return patternSource;
    }

    /** {@code <tool>:<id>} — a category id is unique only within its tool. */
    public String key() {
        return tool.id() + ":" + id;
    }

    @Override
    public String toString() {
        return "Category[" + key() + "]";
    }
}
