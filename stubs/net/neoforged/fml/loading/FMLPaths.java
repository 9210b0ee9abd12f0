// Stand-in for NeoForge FML's FMLPaths (the loader is not on the class path): well-known folders.
// The host points CONFIGDIR into its run folder with set(Path).
package net.neoforged.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
    CONFIGDIR(Path.of("config"));

    private Path path;

    FMLPaths(Path path) {
        this.path = path.toAbsolutePath();
    }

    public Path get() {
        return path;
    }

    public void set(Path path) {
        this.path = path.toAbsolutePath();
    }
}
