// Stand-in for Minecraft 1.21.1's AdvancementProgress (no registry serves Minecraft): which criteria one player completed.
package net.minecraft.advancements;

import java.util.HashSet;
import java.util.Set;

public class AdvancementProgress {
    private final Set<String> criteria;
    private final Set<String> done = new HashSet<>();

    public AdvancementProgress(Set<String> criteria) {
        this.criteria = Set.copyOf(criteria);
    }

    /** Completes one criterion; false when unknown or already done. */
    public boolean grant(String criterion) {
        return criteria.contains(criterion) && done.add(criterion);
    }

    /** Done once every criterion is (Minecraft's default requirement). */
    public boolean isDone() {
        return !criteria.isEmpty() && done.containsAll(criteria);
    }
}
