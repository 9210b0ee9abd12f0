// Stand-in for NeoForge 21.1's TriState (NeoForge is served by no registry): allow, deny or default.
package net.neoforged.neoforge.common.util;

public enum TriState {
    TRUE, DEFAULT, FALSE
}
