package com.galtato.onetrick.core;

/**
 * The setting values the rules are parameterised with.
 */
public final class Settings {

    private Settings() {}

    public enum Mode {
        /** Per-tool binding. */
        BIND,
        /** A daily driver. */
        DAILY
    }

    /** Which category files are loaded. Files under another preset's directory are ignored. */
    public enum Preset {
        /** {@code broad/} */
        BROAD("broad"),
        /** {@code narrow/} */
        NARROW("narrow");

        private final String dir;

        /** Files here are loaded under both presets. */
        public static final String SHARED_DIR = "common";

        Preset(String dir) {
            this.dir = dir;
        }

        public String dir() {
            return dir;
        }
    }

    /** What a grindstone does to a tool's binding. */
    public enum Rebind {
        /** The grindstone strips the binding. */
        GRINDSTONE,
        /** The binding is never removed. */
        NEVER
    }

    /** Which event binds a sword. */
    public enum SwordBindOn {
        /** A kill binds. */
        KILL,
        /** A hit binds. */
        HIT
    }

    /** How fast a tool breaks blocks outside its category. */
    public enum OutsideSpeed {
        /** Divided by the tool's own speed: as fast as the bare hand. */
        HAND,
        /** Divided by half the tool's own speed (at least hand speed). */
        HALF
    }

}
