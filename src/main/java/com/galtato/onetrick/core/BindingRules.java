package com.galtato.onetrick.core;

import javax.annotation.Nullable;

/**
 * Pure decisions about when a tool binds and what it may do outside its category.
 *
 * <p>Every config value arrives here as a parameter, so this class stays a plain value function.</p>
 */
public final class BindingRules {

    /** Minecraft's hand speed. The floor a tool must beat to count as "this tool". */
    public static final float HAND_SPEED = 1.0F;

    private BindingRules() {}

    /**
     * Does a block break bind its tool?
     *
     * @param correctForDrops whether the tool is correct for drops on this block
     * @param toolSpeed       the tool's own {@code destroy_speed} on this block, unscaled
     * @param minHardness     the block hardness that must be exceeded, exclusive
     * @return {@code true} only if the tool binds
     */
    public static boolean bindsOnBreak(
            boolean creative,
            boolean exempt,
            boolean alreadyBound,
            boolean correctForDrops,
            float toolSpeed,
            float hardness,
            double minHardness) {

        // Creative play, exempt players and tools that are already bound never bind again,
        // whatever the block.
        if (creative || exempt || alreadyBound) return false;
        if (!correctForDrops) return false;
        // Must be strictly faster than the hand: a tool at 1.0 on this block is no better than a
        // bare hand and so does not bind.
        if (toolSpeed <= HAND_SPEED) return false;   // "this tool", not "your hand"
        // Exclusive: with minHardness 0, instant-break blocks of hardness 0 never bind.
        return hardness > minHardness;
    }

    /** Does a kill bind its sword? */
    public static boolean bindsOnKill(boolean creative, boolean exempt, boolean alreadyBound) {
        // A kill binds whenever no exemption applies; no block checks are involved.
        return !creative && !exempt && !alreadyBound;
    }

    // --- foreign behaviour -----------------------------------------------------------------

    /**
     * A tool's speed against any block outside the category it is bound to.
     *
     * <p>{@link Settings.OutsideSpeed#HAND}: the original speed divided by the tool's own
     * {@code destroy_speed}, which brings it back to hand speed.</p>
     *
     * <p>{@link Settings.OutsideSpeed#HALF}: the original speed divided by half the tool's
     * {@code destroy_speed}, with the divisor floored at hand speed.</p>
     *
     * @param toolSpeed the tool's {@code destroy_speed} on this block, unscaled
     */
    public static float outsideBreakSpeed(float originalSpeed, float toolSpeed, Settings.OutsideSpeed mode) {
        // No faster than the hand on this block: nothing to take away.
        if (toolSpeed <= HAND_SPEED) return originalSpeed;
        // Example, toolSpeed 8: HAND divides by 8, HALF divides by 4. For toolSpeed 1.5, HALF
        // would give 0.75, so it is floored to 1 and the speed is left as it is.
        float divisor = mode == Settings.OutsideSpeed.HALF ? Math.max(HAND_SPEED, toolSpeed / 2F) : toolSpeed;
        return originalSpeed / divisor;
    }

    /**
     * The drop gate for foreign tools: a tool out of category only harvests blocks that do not
     * require the correct tool.
     */
    public static boolean outsideCanHarvest(boolean blockRequiresCorrectTool) {
        return !blockRequiresCorrectTool;
    }

    /**
     * A sword's melee damage against a mob outside its category: capped at the configured value
     * (never below zero), and never raised above the incoming damage.
     */
    public static float outsideSwordDamage(float incoming, double configured) {
        // A negative configured value counts as zero damage.
        float capped = (float) Math.max(0, configured);
        // The cap only lowers damage; a weak hit below the cap passes through unchanged.
        return Math.min(incoming, capped);
    }

    // --- membership ------------------------------------------------------------------------

    /**
     * Is this tool working inside its binding? An unbound tool (null or empty binding) is always
     * inside.
     */
    public static boolean isInside(@Nullable String boundCategoryId, @Nullable String resolvedCategoryId) {
        // An empty string counts as unbound, the same as null.
        if (boundCategoryId == null || boundCategoryId.isEmpty()) return true;
        // A null resolved category never equals a non-empty binding, so it counts as outside.
        return boundCategoryId.equals(resolvedCategoryId);
    }

    // --- grindstone and anvil --------------------------------------------------------------

    /**
     * What a grindstone leaves on the result: the input's binding is stripped under
     * {@link Settings.Rebind#GRINDSTONE} and kept otherwise.
     */
    @Nullable
    public static String grindstoneResultBinding(@Nullable String input, Settings.Rebind rebind) {
        return rebind == Settings.Rebind.GRINDSTONE ? null : input;
    }

    /** What an anvil leaves on the result: the left (target) item's binding decides. */
    @Nullable
    public static String anvilResultBinding(@Nullable String left, @Nullable String right) {
        // The right item's binding is ignored, so a bound sacrifice never transfers its binding.
        return left;
    }
}
