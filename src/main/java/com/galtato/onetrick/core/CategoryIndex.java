package com.galtato.onetrick.core;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import javax.annotation.Nullable;

/**
 * The active category set, indexed for resolution.
 *
 * <p>No Minecraft types here — resolution is over {@link Subject}.</p>
 */
public final class CategoryIndex {

    public static final CategoryIndex EMPTY = new CategoryIndex(List.of());

    private final Map<ToolKind, List<Category>> byTool = new EnumMap<>(ToolKind.class);
    private final Map<ToolKind, Map<String, Category>> byId = new EnumMap<>(ToolKind.class);
    private final Map<ToolKind, Category> catchAll = new EnumMap<>(ToolKind.class);
    private final List<String> problems;
    private final int count;

    private CategoryIndex(Collection<Category> categories) {
        for (ToolKind k : ToolKind.values()) {
            byTool.put(k, new ArrayList<>());
            byId.put(k, new LinkedHashMap<>());
        }
        List<String> issues = new ArrayList<>();

        for (Category c : categories) {
            // On a duplicate id within one tool, the later category replaces the earlier one in
            // byId, but both stay in byTool.
            Category clash = byId.get(c.tool()).put(c.id(), c);
            if (clash != null) issues.add("duplicate category id " + c.key());
            byTool.get(c.tool()).add(c);
        }

        for (ToolKind k : ToolKind.values()) {
            List<Category> list = byTool.get(k);
            // Stable: equal orders fall back to id.
            list.sort(Comparator.comparingInt(Category::order).thenComparing(Category::id));

            List<Category> catches = list.stream().filter(Category::catchAll).toList();
            if (catches.size() > 1) {
                issues.add(k.id() + ": " + catches.size() + " catch-all categories, expected 1");
            }
            if (!catches.isEmpty()) {
                // With several catch-alls, the first in sorted order wins and the rest are
                // reported.
                catchAll.put(k, catches.get(0));
            } else if (!list.isEmpty()) {
                // A tool with no categories at all is not reported.
                issues.add(k.id() + ": no catch-all category, a tool could bind to nothing");
            }
        }

        // Runs after the sort, so overlaps are reported in resolution order.
        issues.addAll(overlapProblems());
        this.problems = List.copyOf(issues);
        this.count = categories.size();
    }

    public static CategoryIndex of(Collection<Category> categories) {
        return new CategoryIndex(categories);
    }

    /**
     * Validation problems per tool: a category of the wrong kind, a catch-all that lists members,
     * and the same member or tag in two categories.
     */
    private List<String> overlapProblems() {
        List<String> issues = new ArrayList<>();
        for (ToolKind k : ToolKind.values()) {
            Map<String, String> memberOwner = new HashMap<>();
            Map<String, String> tagOwner = new HashMap<>();
            for (Category c : byTool.get(k)) {
                if (c.entityKind() != k.isEntityKind()) {
                    issues.add(c.key() + ": kind is " + (c.entityKind() ? "entity" : "block")
                            + " but " + k.id() + " categories must be "
                            + (k.isEntityKind() ? "entity" : "block"));
                }
                // Catch-alls never match directly, so any members, tags or patterns listed on one
                // would never be used.
                if (c.catchAll() && (!c.members().isEmpty() || !c.tags().isEmpty() || !c.patterns().isEmpty())) {
                    issues.add(c.key() + ": a catch-all category must not list members");
                }
                for (String m : c.members()) {
                    String prev = memberOwner.put(m, c.id());
                    // The same member listed twice in one category is not reported; only a member
                    // in two different categories is.
                    if (prev != null && !prev.equals(c.id())) {
                        issues.add(m + " is in two " + k.id() + " categories: " + prev + " and " + c.id());
                    }
                }
                for (String t : c.tags()) {
                    String prev = tagOwner.put(t, c.id());
                    if (prev != null && !prev.equals(c.id())) {
                        issues.add("tag " + t + " is in two " + k.id() + " categories: " + prev + " and " + c.id());
                    }
                }
            }
        }
        return issues;
    }

    /**
     * The first category (by order) this subject matches for the given tool, otherwise that
     * tool's catch-all, or {@code null} if it has none.
     */
    @Nullable
    public Category resolve(ToolKind kind, Subject subject) {
        // The first match by order wins; an overlap is reported as a problem but still resolves.
        for (Category c : byTool.get(kind)) {
            if (c.matches(subject)) return c;
        }
        return catchAll.get(kind);
    }

    /** Every non-catch-all category the subject matches, for overlap reporting. */
    public List<Category> allMatches(ToolKind kind, Subject subject) {
        List<Category> hits = new ArrayList<>(2);
        for (Category c : byTool.get(kind)) {
            if (c.matches(subject)) hits.add(c);
        }
        return hits;
    }

    /** Looks a category up by tool and id. */
    public Optional<Category> find(ToolKind kind, String id) {
        return Optional.ofNullable(byId.get(kind).get(id));
    }

    /** Looks a category up by id alone, taking the first tool that has it. */
    public Optional<Category> findAnywhere(String id) {
        // Tools are searched in ToolKind declaration order, so an id shared by two tools returns
        // the pickaxe's or the earliest tool's category.
        for (ToolKind k : ToolKind.values()) {
            Category c = byId.get(k).get(id);
            if (c != null) return Optional.of(c);
        }
        return Optional.empty();
    }

    public List<Category> categories(ToolKind kind) {
        // Returns a copy, so callers cannot change the resolution order.
        return List.copyOf(byTool.get(kind));
    }

    @Nullable
    public Category catchAll(ToolKind kind) {
        return catchAll.get(kind);
    }

    /** Human-readable problems with this index. Empty means a clean set. */
    public List<String> problems() {
        return problems;
    }

    public boolean isEmpty() {
        return count == 0;
    }

    public int size() {
        return count;
    }
}
