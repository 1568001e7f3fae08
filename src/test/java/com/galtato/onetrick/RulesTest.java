/*
 * Checks the rules that the game-level tests rest on by calling the rule, codec, index, loader and
 * binding classes directly with hand-built inputs. Each test walks the branches of one rule,
 * including error messages and edge values such as NEVER, negative ticks and empty ids. Categories
 * are built through two local helpers, so that only the fields a case cares about need spelling
 * out.
 */
package com.galtato.onetrick;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galtato.onetrick.core.BindingRules;
import com.galtato.onetrick.core.Category;
import com.galtato.onetrick.core.CategoryCodec;
import com.galtato.onetrick.core.CategoryIndex;
import com.galtato.onetrick.core.CategoryLoader;
import com.galtato.onetrick.core.DailyRules;
import com.galtato.onetrick.core.Settings;
import com.galtato.onetrick.core.Subject;
import com.galtato.onetrick.core.ToolKind;
import com.google.gson.JsonParser;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.CustomData;

/**
 * The rules the jobs rest on, with their branches and error paths.
 */
class RulesTest {

    /**
     * Uses the id as the name, gives the category the entity kind its tool expects and sets the
     * colour to 0.
     */
    private static Category category(String id, ToolKind tool, int order, boolean catchAll, List<String> tags, List<String> members, List<String> patterns) {
        return new Category(id, id, tool, tool.isEntityKind(), 0, order, catchAll, tags, members, patterns);
    }

    /**
     * A valid catch-all: order 50 and no tags, members or patterns.
     */
    private static Category catchAll(String id, ToolKind tool) {
        return category(id, tool, 50, true, List.of(), List.of(), List.of());
    }

    @Test
    void bindsOnBreakOnlyForACorrectToolFasterThanTheHandOnAHardEnoughBlock() {
        // The first call is the baseline that binds; each later call changes one argument and must
        // stop the bind.
        assertTrue(BindingRules.bindsOnBreak(false, false, false, true, 6F, 1.5F, 0));
        assertFalse(BindingRules.bindsOnBreak(true, false, false, true, 6F, 1.5F, 0));
        assertFalse(BindingRules.bindsOnBreak(false, true, false, true, 6F, 1.5F, 0));
        assertFalse(BindingRules.bindsOnBreak(false, false, true, true, 6F, 1.5F, 0));
        assertFalse(BindingRules.bindsOnBreak(false, false, false, false, 6F, 1.5F, 0));
        // A speed exactly equal to the hand speed does not count as faster.
        assertFalse(BindingRules.bindsOnBreak(false, false, false, true, BindingRules.HAND_SPEED, 1.5F, 0));
        // Hardness 0 does not bind even when the minimum is 0.
        assertFalse(BindingRules.bindsOnBreak(false, false, false, true, 6F, 0F, 0));
    }

    @Test
    void outsideSpeedDamageHarvestAndMembership() {
        // With both speeds at 8, HAND gives 1 and HALF gives 2; in the last two cases the result
        // equals the first argument, never more.
        assertEquals(1F, BindingRules.outsideBreakSpeed(8F, 8F, Settings.OutsideSpeed.HAND));
        assertEquals(2F, BindingRules.outsideBreakSpeed(8F, 8F, Settings.OutsideSpeed.HALF));
        assertEquals(3F, BindingRules.outsideBreakSpeed(3F, 1.5F, Settings.OutsideSpeed.HALF));
        assertEquals(5F, BindingRules.outsideBreakSpeed(5F, 1F, Settings.OutsideSpeed.HAND));
        // The cap of 1.0 cuts 6 to 1 and leaves 0.5 alone, and a negative cap gives 0 rather than
        // negative damage.
        assertEquals(1F, BindingRules.outsideSwordDamage(6F, 1.0));
        assertEquals(0.5F, BindingRules.outsideSwordDamage(0.5F, 1.0));
        assertEquals(0F, BindingRules.outsideSwordDamage(6F, -2.0));
        assertFalse(BindingRules.outsideCanHarvest(true));
        assertTrue(BindingRules.outsideCanHarvest(false));
        // A null or empty bound id means unbound, so the tool is inside for any category, while a
        // bound tool is outside when no category is resolved.
        assertTrue(BindingRules.isInside(null, "ores"));
        assertTrue(BindingRules.isInside("", "ores"));
        assertTrue(BindingRules.isInside("stone", "stone"));
        assertFalse(BindingRules.isInside("stone", "ores"));
        assertFalse(BindingRules.isInside("stone", null));
    }

    @Test
    void daysFloorAndADriverIsPickedOncePerDayUnlessItIsLost() {
        // Day indexes floor, so tick -1 belongs to day -1 and not to day 0.
        assertEquals(-1, DailyRules.dayIndex(-1));
        assertEquals(1, DailyRules.dayIndex(DailyRules.TICKS_PER_DAY));
        assertEquals(0, DailyRules.ticksUntilDawn(0));
        // From tick 30,000 the next dawn is 18,000 ticks away, at 48,000.
        assertEquals(18_000, DailyRules.ticksUntilDawn(30_000));
        // A NEVER stamp is never a driver, even when compared with NEVER itself.
        assertFalse(DailyRules.isDriver(DailyRules.NEVER, DailyRules.NEVER));
        assertTrue(DailyRules.isDriver(3, 3));
        // A new day always picks; on the same day a pick is due only when the driver is no longer
        // held.
        assertTrue(DailyRules.shouldPick(2, true, 3));
        assertFalse(DailyRules.shouldPick(3, true, 3));
        assertTrue(DailyRules.shouldPick(3, false, 3));
    }

    private static void rejects(String json, String message) {
        // Every rejection must be an IllegalArgumentException whose message begins with the file
        // name f and contains the given fragment.
        IllegalArgumentException e = assertThrows(IllegalArgumentException.class, () -> CategoryCodec.parse("f", JsonParser.parseString(json)));
        assertTrue(e.getMessage().startsWith("f: ") && e.getMessage().contains(message), e.getMessage());
    }

    @Test
    void codecRejectsBrokenFilesNamingTheFile() {
        rejects("[]", "expected a JSON object");
        rejects("{\"tool\": \"pickaxe\"}", "missing string field 'id'");
        rejects("{\"id\": \"Stone\", \"tool\": \"pickaxe\"}", "must be lower case");
        rejects("{\"id\": \"s\", \"tool\": \"spoon\"}", "unknown tool 'spoon'");
        rejects("{\"id\": \"s\", \"tool\": \"pickaxe\", \"kind\": \"fluid\"}", "kind must be");
        rejects("{\"id\": \"s\", \"tool\": \"pickaxe\", \"color\": \"#12345\"}", "must be #RRGGBB");
        rejects("{\"id\": \"s\", \"tool\": \"pickaxe\", \"tags\": \"minecraft:logs\"}", "'tags' must be an array");
        rejects("{\"id\": \"s\", \"tool\": \"pickaxe\", \"patterns\": [\"\"]}", "empty pattern");
    }

    @Test
    void codecDefaultsAndColourForms() {
        // The defaults: name taken from the id, grey colour, order 50, the entity kind for a
        // sword, and not a catch-all.
        Category c = CategoryCodec.parse("f", JsonParser.parseString("{\"id\": \"s\", \"tool\": \"sword\"}"));
        assertEquals(List.of("s", 0xAAAAAA, 50, true, false), List.of(c.name(), c.color(), c.order(), c.entityKind(), c.catchAll()));
        // A colour also parses without the # and as a number, with the alpha byte dropped:
        // 0xFF123456 becomes 0x123456.
        assertEquals(0x00FF00, CategoryCodec.color("f", JsonParser.parseString("\"00ff00\"")));
        assertEquals(0x123456, CategoryCodec.color("f", JsonParser.parseString(String.valueOf(0xFF123456))));
    }

    @Test
    void indexResolvesByOrderThenIdAndFallsBackToTheCatchAll() {
        // The iron ore matches all three ordinary categories: b by tag, a by pattern and first by
        // member.
        Subject ore = Subject.of("minecraft:iron_ore", "c:ores");
        CategoryIndex index = CategoryIndex.of(List.of(
                category("b", ToolKind.PICKAXE, 10, false, List.of("c:ores"), List.of(), List.of()),
                category("a", ToolKind.PICKAXE, 10, false, List.of(), List.of(), List.of("*_ore")),
                category("first", ToolKind.PICKAXE, 20, false, List.of(), List.of("minecraft:iron_ore"), List.of()),
                catchAll("other_pick", ToolKind.PICKAXE)));
        // a and b share order 10, so the id breaks the tie and a wins; first, at order 20, comes
        // later.
        assertEquals("a", index.resolve(ToolKind.PICKAXE, ore).id());
        // Dirt matches no ordinary category, so it falls back to the pickaxe catch-all.
        assertEquals("other_pick", index.resolve(ToolKind.PICKAXE, Subject.of("minecraft:dirt")).id());
        // No axe categories exist, so resolving for an axe gives null.
        assertNull(index.resolve(ToolKind.AXE, ore));
        assertEquals(List.of(), index.problems());
    }

    @Test
    void indexReportsEveryKindOfProblem() {
        // Builds a set with one of each problem: a repeated id, no axe catch-all, two sword
        // catch-alls, a block-kind sword category, a catch-all with members, and a tag and member
        // claimed twice.
        CategoryIndex index = CategoryIndex.of(List.of(
                category("x", ToolKind.AXE, 50, false, List.of("minecraft:logs"), List.of("minecraft:oak_log"), List.of()),
                category("y", ToolKind.AXE, 50, false, List.of("minecraft:logs"), List.of("minecraft:oak_log"), List.of()),
                category("y", ToolKind.AXE, 50, false, List.of(), List.of(), List.of()),
                new Category("beast", "beast", ToolKind.SWORD, false, 0, 50, false, List.of(), List.of(), List.of()),
                category("c1", ToolKind.SWORD, 50, true, List.of(), List.of("minecraft:cow"), List.of()),
                catchAll("c2", ToolKind.SWORD)));
        assertEquals(Set.of(
                "duplicate category id axe:y",
                "axe: no catch-all category, a tool could bind to nothing",
                "sword: 2 catch-all categories, expected 1",
                "sword:beast: kind is block but sword categories must be entity",
                "sword:c1: a catch-all category must not list members",
                "minecraft:oak_log is in two axe categories: x and y",
                "tag minecraft:logs is in two axe categories: x and y"), Set.copyOf(index.problems()));
        // Even with two catch-alls reported, the one listed first is returned.
        assertEquals("c1", index.catchAll(ToolKind.SWORD).id());
    }

    @Test
    void globsMatchThePathLiterallyAndCatchAllsMatchNothing() {
        Category glob = category("g", ToolKind.PICKAXE, 50, false, List.of(), List.of(), List.of("iron_*", "a.b"));
        // The star also matches an empty rest, and the dot matches only a dot.
        assertTrue(glob.matches(Subject.of("minecraft:iron_")));
        assertTrue(glob.matches(Subject.of("mod:a.b")));
        assertFalse(glob.matches(Subject.of("minecraft:axb")));
        // A pattern has to match the whole path, so iron_* does not match raw_iron_block.
        assertFalse(glob.matches(Subject.of("minecraft:raw_iron_block")));
        // A catch-all matches nothing, even a block it lists as a member.
        assertFalse(category("c", ToolKind.PICKAXE, 50, true, List.of(), List.of("minecraft:stone"), List.of()).matches(Subject.of("minecraft:stone")));
    }

    @Test
    void loaderSelectsSharedAndPresetFilesAndSkipsBrokenOnes() {
        // Files outside the narrow folder are shared and selected under BROAD; narrowx is a
        // different folder.
        assertTrue(CategoryLoader.selects("onetrick:common/stone", Settings.Preset.BROAD));
        assertTrue(CategoryLoader.selects("narrowx/loose", Settings.Preset.BROAD));
        // A leading slash still puts the file in the narrow folder, so BROAD skips it.
        assertFalse(CategoryLoader.selects("onetrick:/narrow/oak", Settings.Preset.BROAD));
        assertTrue(CategoryLoader.selects("narrow/oak", Settings.Preset.NARROW));
        // The narrow file is not selected under BROAD, so its invalid array body is never parsed
        // and adds no error.
        CategoryLoader.Result result = CategoryLoader.load(Map.of(
                "onetrick:broad/ok", JsonParser.parseString("{\"id\": \"ok\", \"tool\": \"hoe\", \"catch_all\": true}"),
                "onetrick:broad/bad", JsonParser.parseString("{\"id\": \"Bad\", \"tool\": \"hoe\"}"),
                "onetrick:broad/order", JsonParser.parseString("{\"id\": \"o\", \"tool\": \"hoe\", \"order\": \"x\"}"),
                "onetrick:narrow/skipped", JsonParser.parseString("[]")), Settings.Preset.BROAD);
        // Only the valid catch-all loads; the bad id and the non-numeric order each add one error
        // prefixed with the file's id.
        assertEquals(1, result.index().size());
        assertEquals(2, result.errors().size());
        assertTrue(result.errors().get(0).startsWith("onetrick:broad/bad: "), result.errors().get(0));
        assertTrue(result.errors().get(1).startsWith("onetrick:broad/order: "), result.errors().get(1));
        // Any error makes the result not ok, even though an index was still built.
        assertFalse(result.ok());
    }

    @Test
    void bindingsKeepTheDailyStampAndDropTheRootOnlyWhenEmpty() {
        ItemStack stack = new ItemStack(Items.IRON_PICKAXE);
        Bindings.stampDaily(stack, 4);
        Bindings.set(stack, catchAll("other_pick", ToolKind.PICKAXE));
        // Clearing the binding leaves the daily stamp in place.
        Bindings.clear(stack);
        assertFalse(Bindings.isBound(stack));
        assertEquals(4, Bindings.dailyStamp(stack));
        Bindings.clearDaily(stack);
        // Once both the binding and the stamp are cleared, the custom data component is gone
        // entirely rather than left empty.
        assertNull(stack.get(DataComponents.CUSTOM_DATA));

        // A root holding only the bound id reads back with the id as the name and the grey default
        // colour.
        CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> {
            CompoundTag root = new CompoundTag();
            root.putString("bound", "stone");
            tag.put(Bindings.ROOT, root);
        });
        assertEquals(new Bindings.Bound("stone", "stone", 0xAAAAAA), Bindings.get(stack));
    }
}
