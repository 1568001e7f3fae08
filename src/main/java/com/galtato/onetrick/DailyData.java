/*
 * Keeps, for each player UUID, the world day they last picked a tool, as saved data in the
 * overworld's storage so it persists with the world. get loads or creates the single instance;
 * load and save convert the map to and from a "picked" list of player/day compounds, and each
 * change calls setDirty so it is written on the next save.
 */
package com.galtato.onetrick;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Server-side memory of the world day each player last picked their tool, stored with the overworld.
 */
public final class DailyData extends SavedData {

    public static final String NAME = "onetrick_daily";

    /**
     * The constructor serves a world with no saved file; load serves an existing one.
     */
    public static final Factory<DailyData> FACTORY = new Factory<>(DailyData::new, DailyData::load);

    /** Player -> the world day they last picked. */
    private final Map<UUID, Long> pickedDay = new HashMap<>();

    public static DailyData get(MinecraftServer server) {
        // Always the overworld's storage, so every dimension shares one record.
        return server.overworld().getDataStorage().computeIfAbsent(FACTORY, NAME);
    }

    private static DailyData load(CompoundTag tag, HolderLookup.Provider registries) {
        DailyData data = new DailyData();
        // getList returns an empty list when the key is absent or holds another tag type, so
        // missing data loads as an empty map.
        ListTag list = tag.getList("picked", Tag.TAG_COMPOUND);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag e = list.getCompound(i);
            data.pickedDay.put(e.getUUID("player"), e.getLong("day"));
        }
        return data;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        ListTag list = new ListTag();
        pickedDay.forEach((id, day) -> {
            CompoundTag e = new CompoundTag();
            e.putUUID("player", id);
            e.putLong("day", day);
            list.add(e);
        });
        tag.put("picked", list);
        return tag;
    }

    /**
     * The last world day the player picked, or {@link Long#MIN_VALUE} if they haven't.
     */
    public long lastPickedDay(UUID player) {
        // A player with no record gets Long.MIN_VALUE, below any real day.
        return pickedDay.getOrDefault(player, Long.MIN_VALUE);
    }

    public void setPickedDay(UUID player, long day) {
        pickedDay.put(player, day);
        setDirty();
    }

    /**
     * Drops a player's record.
     */
    public void forget(UUID player) {
        // setDirty runs only when a record was actually removed, so forgetting an unknown player
        // causes no save.
        if (pickedDay.remove(player) != null) {
            setDirty();
        }
    }
}
