// Stand-in for NeoForge SPI's IModInfo (the loader is not on the class path): a mod's id, name and dependencies.
package net.neoforged.neoforgespi.language;

import java.util.List;

public interface IModInfo {
    String getModId();

    String getDisplayName();

    List<? extends ModVersion> getDependencies();

    /** One dependency entry: which mod, and how it is needed. */
    interface ModVersion {
        String getModId();

        DependencyType getType();
    }

    enum DependencyType {
        REQUIRED,
        OPTIONAL,
        INCOMPATIBLE,
        DISCOURAGED
    }
}
