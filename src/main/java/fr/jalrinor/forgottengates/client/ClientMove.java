/*
 * Keeps the vanilla movement keys live while a mod screen is open. passThrough runs every frame
 * and copies the physical keyboard state onto the forward, back, strafe, jump, sneak and sprint
 * mappings, and release undoes this when the screen closes. The two methods share SAVED, which
 * holds each mapping's original conflict context from the first passThrough until release, so
 * every passThrough session must end with release.
 */
package fr.jalrinor.forgottengates.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.IdentityHashMap;
import java.util.Map;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.neoforged.neoforge.client.settings.IKeyConflictContext;
import net.neoforged.neoforge.client.settings.KeyConflictContext;

/** Lets the player keep walking/jumping/sprinting while a screen is open. */
public final class ClientMove {
    private ClientMove() {
    }

    /**
     * Keyed by mapping identity; an entry exists exactly while that mapping's context is widened
     * to UNIVERSAL.
     */
    private static final Map<KeyMapping, IKeyConflictContext> SAVED = new IdentityHashMap<>();

    /**
     * Each frame: movement keys carry their live physical state (unless a text
     * field is focused, then they stay released so the player can type WASD).
     * The first call per key also widens its conflict context to universal,
     * remembering the original one.
     */
    public static void passThrough(Screen screen) {
        Minecraft mc = Minecraft.getInstance();
        boolean typing = screen.getFocused() instanceof EditBox;
        long win = mc.getWindow().getWindow();
        for (KeyMapping k : keys()) {
            if (!SAVED.containsKey(k)) {
                SAVED.put(k, k.getKeyConflictContext());
                k.setKeyConflictContext(KeyConflictContext.UNIVERSAL);
            }
            InputConstants.Key key = k.getKey();
            // Only keyboard bindings are polled, so a movement key bound to a mouse button, or
            // left unbound, reads as released.
            boolean down = !typing && key.getType() == InputConstants.Type.KEYSYM
                    && key.getValue() != InputConstants.UNKNOWN.getValue()
                    && InputConstants.isKeyDown(win, key.getValue());
            k.setDown(down);
        }
    }

    private static KeyMapping[] keys() {
        Options o = Minecraft.getInstance().options;
        return new KeyMapping[] { o.keyUp, o.keyDown, o.keyLeft, o.keyRight, o.keyJump, o.keyShift, o.keySprint };
    }

    /** On close: release any held move key and restore the original contexts. */
    public static void release() {
        for (KeyMapping k : keys()) {
            k.setDown(false);
            // remove returns null for a key that passThrough never widened, and that key's context
            // is then left alone.
            IKeyConflictContext c = SAVED.remove(k);
            if (c != null) {
                k.setKeyConflictContext(c);
            }
        }
    }
}
