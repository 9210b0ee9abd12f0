// Stand-in for NeoForge FML's ModInfo (the loader is not on the class path): a plain IModInfo
// the host fills in, e.g. new ModInfo("create", "Create", List.of(new ModInfo.Dependency("flywheel", REQUIRED))).
package net.neoforged.fml.loading.moddiscovery;

import java.util.List;

import net.neoforged.neoforgespi.language.IModInfo;

public final class ModInfo implements IModInfo {
    private final String modId;
    private final String displayName;
    private final List<Dependency> dependencies;

    public ModInfo(String modId, String displayName, List<Dependency> dependencies) {
        this.modId = modId;
        this.displayName = displayName;
        this.dependencies = List.copyOf(dependencies);
    }

    @Override
    public String getModId() {
        return modId;
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }

    @Override
    public List<Dependency> getDependencies() {
        return dependencies;
    }

    public static final class Dependency implements IModInfo.ModVersion {
        private final String modId;
        private final IModInfo.DependencyType type;

        public Dependency(String modId, IModInfo.DependencyType type) {
            this.modId = modId;
            this.type = type;
        }

        @Override
        public String getModId() {
            return modId;
        }

        @Override
        public IModInfo.DependencyType getType() {
            return type;
        }
    }
}
