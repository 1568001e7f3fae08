// Stand-in for Minecraft's PlayerAdvancements: the criteria one player has been granted.
package net.minecraft.server;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementProgress;

public class PlayerAdvancements {

    private final Map<AdvancementHolder, Set<String>> granted = new HashMap<>();

    public boolean award(AdvancementHolder advancement, String criterion) {
        return advancement.criteria().contains(criterion) && granted.computeIfAbsent(advancement, a -> new HashSet<>()).add(criterion);
    }

    /**
     * Done only when all criteria are granted; ignores any requirements groups in the JSON, unlike
     * Minecraft.
     */
    public AdvancementProgress getOrStartProgress(AdvancementHolder advancement) {
        return new AdvancementProgress(granted.getOrDefault(advancement, Set.of()).containsAll(advancement.criteria()));
    }
}
