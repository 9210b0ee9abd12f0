// Stand-in for Minecraft 1.21.1's KeyMapping with NeoForge's conflict-context extension (no registry serves Minecraft):
// a named binding with a held state and a click counter; no keyboard is read.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.neoforged.neoforge.client.settings.IKeyConflictContext;
import net.neoforged.neoforge.client.settings.KeyConflictContext;

public class KeyMapping {
    private final String name;
    private InputConstants.Key key;
    private IKeyConflictContext keyConflictContext = KeyConflictContext.UNIVERSAL;
    private boolean isDown;
    private int clickCount;

    public KeyMapping(String name, InputConstants.Type type, int keyCode, String category) {
        this.name = name;
        this.key = type.getOrCreate(keyCode);
    }

    public String getName() {
        return name;
    }

    public InputConstants.Key getKey() {
        return key;
    }

    public IKeyConflictContext getKeyConflictContext() {
        return keyConflictContext;
    }

    public void setKeyConflictContext(IKeyConflictContext context) {
        this.keyConflictContext = context;
    }

    /** Held, and only while its conflict context is active (IN_GAME keys read released inside a screen). */
    public boolean isDown() {
        return isDown && keyConflictContext.isActive();
    }

    public void setDown(boolean down) {
        this.isDown = down;
    }

    /** True once per pending click. */
    public boolean consumeClick() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    /** Host/test hook: one press of this mapping; the next consumeClick returns true once. */
    public void click() {
        clickCount++;
    }

    /** Drops pending clicks and the held state (what opening a screen does to every mapping). */
    public void release() {
        clickCount = 0;
        setDown(false);
    }

    @Override
    public String toString() {
        return name + "=" + key;
    }
}
