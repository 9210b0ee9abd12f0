// Stand-in for NeoForge 21.1's KeyConflictContext (no registry serves NeoForge's client): always, in a screen, or in game.
package net.neoforged.neoforge.client.settings;

import net.minecraft.client.Minecraft;

/**
 * UNIVERSAL is always live and clashes with all; GUI needs an open screen, IN_GAME none.
 */
public enum KeyConflictContext implements IKeyConflictContext {
    UNIVERSAL {
        @Override
        public boolean isActive() {
            return true;
        }

        @Override
        public boolean conflicts(IKeyConflictContext other) {
            return true;
        }
    },
    GUI {
        @Override
        public boolean isActive() {
            return Minecraft.getInstance().screen != null;
        }

        @Override
        public boolean conflicts(IKeyConflictContext other) {
            return this == other;
        }
    },
    IN_GAME {
        @Override
        public boolean isActive() {
            return Minecraft.getInstance().screen == null;
        }

        @Override
        public boolean conflicts(IKeyConflictContext other) {
            return this == other;
        }
    }
}
