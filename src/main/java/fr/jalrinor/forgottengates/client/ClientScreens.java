/*
 * Opens the gates screen at once. A setup prompt is queued instead, and tick shows it later once a
 * player and level exist and no other screen is open.
 */
package fr.jalrinor.forgottengates.client;

import fr.jalrinor.forgottengates.net.OpenGatesPayload;
import fr.jalrinor.forgottengates.net.SetupPromptPayload;

import net.minecraft.client.Minecraft;

/** Forwards networking payloads to the screen layer. */
public final class ClientScreens {

    static SetupPromptPayload pendingSetup;

    private ClientScreens() {
    }

    public static void openGates(OpenGatesPayload payload) {
        Minecraft.getInstance().setScreen(new GatesScreen(payload));
    }

    public static void queueSetup(SetupPromptPayload payload) {
        pendingSetup = payload;
    }

    static void tick() {
        if (pendingSetup == null) {
            return;
        }
        Minecraft mc = Minecraft.getInstance();
        // The prompt stays queued until the world is loaded and the current screen has closed.
        if (mc.player == null || mc.level == null || mc.screen != null) {
            return;
        }
        SetupPromptPayload p = pendingSetup;
        // The field is cleared before the screen opens, so the prompt is shown only once. A newer
        // queueSetup call before then replaces the older one.
        pendingSetup = null;
        mc.setScreen(new SetupScreen(p));
    }
}
