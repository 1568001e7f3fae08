/*
 * Builds the mod's NeoForge config spec in a static initialiser, grouping the values under rules,
 * feedback and exceptions sections, and exposes each value through a typed getter. Every getter
 * goes through safe, so a read that fails or yields null returns the same default the spec
 * declares. exemptTools lowercases its entries so Bindings.isExempt can compare them with a
 * lowercased registry id, and summary strings every current value together on one line.
 */
package com.galtato.onetrick;

import com.galtato.onetrick.core.Settings;

import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * The mod's config rules.
 */
public final class Config {

    /**
     * Built last in the static block, after every value is defined; reading a ModConfigSpec value
     * before its config file is loaded throws, which the getters below absorb.
     */
    public static final ModConfigSpec SPEC;

    private static final ModConfigSpec.EnumValue<Settings.Mode> MODE;
    private static final ModConfigSpec.EnumValue<Settings.Preset> PRESET;
    private static final ModConfigSpec.EnumValue<Settings.Rebind> REBIND;
    private static final ModConfigSpec.EnumValue<Settings.SwordBindOn> SWORD_BIND_ON;
    private static final ModConfigSpec.EnumValue<Settings.OutsideSpeed> OUTSIDE_SPEED;
    private static final ModConfigSpec.DoubleValue OUTSIDE_SWORD_DAMAGE;
    private static final ModConfigSpec.DoubleValue BIND_MIN_HARDNESS;
    private static final ModConfigSpec.BooleanValue BIND_ACTION_BAR;
    private static final ModConfigSpec.BooleanValue BIND_SOUND;
    private static final ModConfigSpec.ConfigValue<List<? extends String>> EXEMPT_TOOLS;

    static {
        ModConfigSpec.Builder b = new ModConfigSpec.Builder();

        // Each push opens a section that the matching pop closes, and values defined in between
        // land inside it, so mode is stored as rules.mode.
        b.comment("One Trick - a tool is only good at the first thing it breaks.").push("rules");

        MODE = b
                .comment("BIND: every tool binds to the first thing it breaks.",
                        "DAILY: the first tool you use after dawn is your only tool that day.")
                .translation("onetrick.configuration.mode")
                .defineEnum("mode", Settings.Mode.BIND);

        PRESET = b
                .comment("BROAD: a handful of wide categories.",
                        "NARROW: per wood species and per ore.")
                .translation("onetrick.configuration.preset")
                .defineEnum("preset", Settings.Preset.BROAD);

        REBIND = b
                .comment("GRINDSTONE: a grindstone clears a binding, along with enchantments.",
                        "NEVER: a binding is for life.")
                .translation("onetrick.configuration.rebind")
                .defineEnum("rebind", Settings.Rebind.GRINDSTONE);

        SWORD_BIND_ON = b
                .comment("KILL: a sword commits on its first kill, so a stray cow smack",
                        "is survivable. HIT: it commits on the first hit.")
                .translation("onetrick.configuration.swordBindOn")
                .defineEnum("swordBindOn", Settings.SwordBindOn.KILL);

        OUTSIDE_SPEED = b
                .comment("How slow a tool is outside its binding.",
                        "HAND: exactly a bare fist. HALF: half the tool's own speed.")
                .translation("onetrick.configuration.outsideSpeed")
                .defineEnum("outsideSpeed", Settings.OutsideSpeed.HAND);

        OUTSIDE_SWORD_DAMAGE = b
                .comment("Damage a sword deals outside its binding. 1 is a fist.")
                .translation("onetrick.configuration.outsideSwordDamage")
                .defineInRange("outsideSwordDamage", 1.0, 0.0, 1024.0);

        BIND_MIN_HARDNESS = b
                .comment("A block has to be at least this hard to bind a tool. The default keeps",
                        "instant-break blocks - saplings, grass, crops - from stealing a binding",
                        "on the way to the thing you were actually going for.")
                .translation("onetrick.configuration.bindMinHardness")
                .defineInRange("bindMinHardness", 0.0, 0.0, 100.0);

        // Closes rules; without it the feedback section would nest inside rules.
        b.pop();

        b.comment("Feedback. There are no chat messages and there never will be.").push("feedback");

        BIND_ACTION_BAR = b
                .comment("Show 'Bound: Stone' on the action bar the moment it binds.")
                .translation("onetrick.configuration.bindActionBar")
                .define("bindActionBar", true);

        BIND_SOUND = b
                .comment("Play a quiet anvil click the moment it binds.")
                .translation("onetrick.configuration.bindSound")
                .define("bindSound", true);

        b.pop();

        b.push("exceptions");

        // The list may be empty, a new element defaults to "minecraft:shears", and the validator
        // accepts only strings containing a colon, so entries have to be namespaced ids.
        EXEMPT_TOOLS = b
                .comment("Item ids that never bind and are never weakened.")
                .translation("onetrick.configuration.exemptTools")
                .defineListAllowEmpty("exemptTools",
                        List.of("minecraft:shears", "minecraft:flint_and_steel"),
                        () -> "minecraft:shears",
                        o -> o instanceof String s && s.contains(":"));

        b.pop();

        // The builder is finished only after the last section is popped.
        SPEC = b.build();
    }

    private Config() {
    }

    /**
     * A value that is null or cannot be read yet returns the fallback rather than crashing.
     */
    private static <T> T safe(Supplier<T> read, T fallback) {
        // RuntimeException covers the exception thrown by reading a value before the config has
        // loaded, so callers never need their own guard.
        try {
            T v = read.get();
            return v == null ? fallback : v;
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    public static Settings.Mode mode() {
        // Each fallback here repeats the default given in the spec above; the two have to be
        // changed together.
        return safe(MODE::get, Settings.Mode.BIND);
    }

    public static Settings.Preset preset() {
        return safe(PRESET::get, Settings.Preset.BROAD);
    }

    public static Settings.Rebind rebind() {
        return safe(REBIND::get, Settings.Rebind.GRINDSTONE);
    }

    public static Settings.SwordBindOn swordBindOn() {
        return safe(SWORD_BIND_ON::get, Settings.SwordBindOn.KILL);
    }

    public static Settings.OutsideSpeed outsideSpeed() {
        return safe(OUTSIDE_SPEED::get, Settings.OutsideSpeed.HAND);
    }

    public static double outsideSwordDamage() {
        return safe(OUTSIDE_SWORD_DAMAGE::get, 1.0);
    }

    public static double bindMinHardness() {
        return safe(BIND_MIN_HARDNESS::get, 0.0);
    }

    public static boolean bindActionBar() {
        return safe(BIND_ACTION_BAR::get, true);
    }

    public static boolean bindSound() {
        return safe(BIND_SOUND::get, true);
    }

    public static Set<String> exemptTools() {
        // The fallback list repeats the spec default. A new set is built on every call, so
        // duplicate entries that differ only in case collapse into one.
        List<? extends String> raw = safe(EXEMPT_TOOLS::get, List.of("minecraft:shears", "minecraft:flint_and_steel"));
        return raw.stream().map(s -> s.toLowerCase(Locale.ROOT)).collect(Collectors.toSet());
    }

    /**
     * Every rule's current value on one line.
     */
    public static String summary() {
        // Each part calls its getter, so the line shows fallbacks when the config is not loaded.
        return "mode=" + mode()
                + " preset=" + preset()
                + " rebind=" + rebind()
                + " swordBindOn=" + swordBindOn()
                + " outsideSpeed=" + outsideSpeed()
                + " outsideSwordDamage=" + outsideSwordDamage()
                + " bindMinHardness=" + bindMinHardness()
                + " bindActionBar=" + bindActionBar()
                + " bindSound=" + bindSound()
                + " exemptTools=" + exemptTools();
    }
}
