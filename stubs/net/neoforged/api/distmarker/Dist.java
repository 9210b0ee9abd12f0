// Stand-in for NeoForge's Dist (the loader is not on the class path): which physical side code is for.
package net.neoforged.api.distmarker;

public enum Dist {
    CLIENT,
    DEDICATED_SERVER
}
