// Stand-in for Minecraft 1.21.1's Options (no registry serves Minecraft): the movement keys, hideGui, and the
// list of all key mappings (vanilla movement ones first, then those a RegisterKeyMappingsEvent adds).
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.ArrayList;
import java.util.List;

import net.neoforged.neoforge.client.settings.KeyConflictContext;

public class Options {
    public final KeyMapping keyUp = movement("key.forward", 87);      // W
    public final KeyMapping keyLeft = movement("key.left", 65);       // A
    public final KeyMapping keyDown = movement("key.back", 83);       // S
    public final KeyMapping keyRight = movement("key.right", 68);     // D
    public final KeyMapping keyJump = movement("key.jump", 32);       // space
    public final KeyMapping keyShift = movement("key.sneak", 340);    // left shift
    public final KeyMapping keySprint = movement("key.sprint", 341);  // left control
    public boolean hideGui;

    public final List<KeyMapping> keyMappings =
            new ArrayList<>(List.of(keyUp, keyLeft, keyDown, keyRight, keyJump, keyShift, keySprint));

    private static KeyMapping movement(String name, int code) {
        KeyMapping k = new KeyMapping(name, InputConstants.Type.KEYSYM, code, "key.categories.movement");
        k.setKeyConflictContext(KeyConflictContext.IN_GAME);
        return k;
    }

    /** Host/test hook: the registered mapping with this name, or null. */
    public KeyMapping findKeyMapping(String name) {
        for (KeyMapping k : keyMappings) {
            if (k.getName().equals(name)) return k;
        }
        return null;
    }
}
