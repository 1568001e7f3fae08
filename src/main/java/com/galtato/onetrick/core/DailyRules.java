package com.galtato.onetrick.core;

/**
 * Day arithmetic and the daily-driver rules.
 */
public final class DailyRules {

    /** Ticks in one in-game day. */
    public static final long TICKS_PER_DAY = 24_000L;

    /** The never-driven stamp: an unstamped tool is never the driver, whatever "today" is. */
    public static final long NEVER = Long.MIN_VALUE;

    private DailyRules() {}

    /** The in-game day containing this day time, floored so negative times stay distinct. */
    public static long dayIndex(long dayTime) {
        // floorDiv keeps negative times apart: -1 falls on day -1, not day 0.
        return Math.floorDiv(dayTime, TICKS_PER_DAY);
    }

    /** Ticks until the next day starts; {@code 0} exactly at the start of a day. */
    public static long ticksUntilDawn(long dayTime) {
        long into = Math.floorMod(dayTime, TICKS_PER_DAY);
        // Example: dayTime 30000 is 6000 ticks into its day, so there are 18000 ticks until dawn.
        return into == 0L ? 0L : TICKS_PER_DAY - into;
    }

    /** Is this stamp today's driver? {@link #NEVER} never is. */
    public static boolean isDriver(long stamp, long today) {
        // NEVER is Long.MIN_VALUE, which could equal dayIndex of a very negative time; this
        // explicit check rules that out.
        return stamp != NEVER && stamp == today;
    }

    /**
     * Should a new driver be picked? Yes if today has not been picked yet, or if the driver is no
     * longer held.
     */
    public static boolean shouldPick(long lastPickedDay, boolean stillHoldsDriver, long today) {
        // Once today has been picked, a new pick happens only if the driver is no longer held.
        if (lastPickedDay != today) return true;       // today has not been picked yet
        return !stillHoldsDriver;
    }
}
