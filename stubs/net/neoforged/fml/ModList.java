// Stand-in for NeoForge FML's ModList (the loader is not on the class path): the loaded mods, by id.
// The host installs mods with ModList.get().add(modInfo) and empties the list with clear().
package net.neoforged.fml;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import net.neoforged.neoforgespi.language.IModInfo;

public final class ModList {
    private static final ModList INSTANCE = new ModList();

    private final Map<String, ModContainer> mods = new LinkedHashMap<>();

    private ModList() {
    }

    public static ModList get() {
        return INSTANCE;
    }

    /** Installs a mod; a second mod with the same id replaces the first. */
    public ModContainer add(IModInfo info) {
        ModContainer container = new ModContainer(info);
        mods.put(info.getModId(), container);
        return container;
    }

    public void clear() {
        mods.clear();
    }

    public boolean isLoaded(String modId) {
        return mods.containsKey(modId);
    }

    public Optional<ModContainer> getModContainerById(String modId) {
        return Optional.ofNullable(mods.get(modId));
    }
}
