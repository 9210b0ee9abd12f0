/*
 * Copies the day-gating settings from DaysConfig into static fields that the rest of the mod
 * reads. load refreshes DaysConfig first and then copies from it, so it must run again after any
 * config change. The namespace queries delegate to DaysConfig flags and DaysGates.
 */
package fr.jalrinor.forgottengates;

import java.util.HashSet;
import java.util.Set;

public final class LockConfig {
    public static final Set<String> ALWAYS_UNLOCKED = new HashSet<>();

    public static int messageCooldownMs = 3000;
    public static int spawnCheckRadius = 128;
    public static int structureCheckTicks = 10;

    private LockConfig() {}

    public static void load() {
        DaysConfig.load();
        // Cleared before refilling so keys dropped from the config stop being exempt after a
        // reload.
        ALWAYS_UNLOCKED.clear();
        ALWAYS_UNLOCKED.addAll(DaysConfig.always);
        messageCooldownMs = DaysConfig.messageCooldownMs;
        spawnCheckRadius = DaysConfig.spawnCheckRadius;
        // Clamped to at least one tick, so a setting of 0 or -5 becomes 1.
        structureCheckTicks = Math.max(1, DaysConfig.structureCheckTicks);
        ForgottenGates.LOG.info("The Forgotten Gates : les mods se débloquent selon le jour du monde (écran /gates)");
    }

    public static boolean locksDimension(String ns) {
        return DaysConfig.lockDimensions;
    }

    public static boolean locksStructure(String ns) {
        return DaysConfig.lockStructures;
    }

    /** Le contenu de ce mod peut-il un jour être scellé ? */
    public static boolean isManaged(String ns) {
        return DaysGates.couldBeSealed(ns);
    }
}
