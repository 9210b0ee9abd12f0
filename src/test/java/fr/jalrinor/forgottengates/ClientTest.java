/*
 * Drives the client half of the test host. The open-gates key sends a request through
 * ClientGameEvents and gets back the editor screen. The HUD line and the unlock banner wait until
 * no screen is open, no monster is near and the player is not hurt, and logging out clears both
 * through the LoggingOut handler. The mod screens let movement keys through, stop doing so while a
 * text box has focus, and release them on close.
 */
package fr.jalrinor.forgottengates;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.platform.InputConstants;

import example.host.Host;

import fr.jalrinor.forgottengates.client.GatesScreen;
import fr.jalrinor.forgottengates.client.SetupScreen;

import java.util.List;
import java.util.Map;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.gui.GuiGraphics.DrawnString;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Monster;
import net.neoforged.neoforge.client.settings.KeyConflictContext;

import org.junit.jupiter.api.Test;

class ClientTest {

    /**
     * Renders one frame and searches every drawn string for a fragment, so partial HUD lines also
     * match.
     */
    private static boolean drawn(Host host, String part) {
        return host.mc.renderFrame(0, 0).texts().stream().anyMatch(s -> s.contains(part));
    }

    @Test
    void openGatesKeyOpensTheEditor() {
        Host host = Worlds.start(false);
        try {
            host.tick();
            host.mc.pressKey(InputConstants.KEY_ESCAPE); // the first-run SetupScreen
            assertNull(host.mc.screen);
            // Clicking the mapping queues a press that the next client tick consumes, sending
            // RequestGatesPayload. The server's reply opens GatesScreen.
            host.mc.options.findKeyMapping("key.forgotten_gates.open").click();
            host.tick();
            assertInstanceOf(GatesScreen.class, host.mc.screen);
        } finally {
            host.stop();
        }
    }

    @Test
    void hudLineAndUnlockBannerWaitForCalmAndLogoutClearsThem() {
        Host host = Worlds.start(true);
        try {
            // Before any change the HUD shows day 0 and names alpha as the next seal.
            assertTrue(host.mc.renderFrame(0, 0).texts().stream()
                    .anyMatch(s -> s.contains("Day 0") && s.contains("Next: Alpha Tech")));
            // Sealing alpha for one day brings up SetupScreen on the next tick.
            DaysGates.apply(host.server, Map.of("alpha", 1), Map.of());
            host.tick();
            assertInstanceOf(SetupScreen.class, host.mc.screen);
            // A whole day of 24000 ticks passes with the screen open, and still no banner is
            // drawn.
            host.run(24000);
            assertFalse(drawn(host, "The seal is broken!"));
            // A monster 5 blocks away holds the banner back even after the screen is closed.
            Monster monster = new Monster(new EntityType<>(), host.mc.level);
            monster.setPos(5, 0, 0);
            host.mc.level.addFreshEntity(monster);
            host.mc.pressKey(InputConstants.KEY_ESCAPE);
            host.run(100);
            assertFalse(drawn(host, "The seal is broken!"));
            host.mc.level.removeEntity(monster);
            // A nonzero hurtTime counts as combat and keeps the banner waiting.
            host.mc.player.hurtTime = 5;
            host.run(100);
            assertFalse(drawn(host, "The seal is broken!"));
            host.mc.player.hurtTime = 0;
            // Once things are calm, 60 ticks are enough for the banner to show. The HUD has also
            // moved on to day 1, with beta as the next seal.
            host.run(60);
            List<String> t = host.mc.renderFrame(0, 0).texts();
            assertTrue(t.contains("Alpha Tech") && t.contains("The seal is broken!"), t.toString());
            assertTrue(t.stream().anyMatch(s -> s.contains("Day 1") && s.contains("Next: Beta Rails")));

            LocalPlayer player = host.mc.player;
            ClientLevel level = host.mc.level;
            // Disconnecting fires LoggingOut, which clears the lock mirror and the overlay. The
            // player and level are then put back only so the HUD layer has something to draw.
            host.mc.disconnect();
            host.mc.player = player; // back in a world only to draw the HUD layer
            host.mc.level = level;
            assertFalse(drawn(host, "Day"));
            assertFalse(drawn(host, "Alpha Tech"));
        } finally {
            host.stop();
        }
    }

    @Test
    void modScreensPassMovementKeysThroughAndReleaseThemOnClose() {
        Host host = Worlds.start(true);
        KeyMapping up = host.mc.options.keyUp;
        // Holds key 87 down for the whole test, and releases it in finally so later tests do not
        // start with it held.
        InputConstants.setKeyDown(87, true);
        try {
            host.tick();
            assertInstanceOf(SetupScreen.class, host.mc.screen);
            host.tick();
            // With the setup screen open, the held key still reaches the up mapping.
            assertTrue(up.isDown());
            DrawnString days = host.mc.renderFrame(0, 0).drawn.stream()
                    .filter(s -> s.text().equals("days")).findFirst().orElseThrow();
            // Clicks 10 pixels left of the "days" label to focus a text box. While it has focus,
            // movement must not pass through.
            host.mc.click(days.x() - 10, days.y()); // the Same Day card's text box
            host.tick();
            assertFalse(up.isDown());
            host.mc.pressKey(InputConstants.KEY_ESCAPE);
            assertNull(host.mc.screen);
            assertFalse(up.isDown());
            // Closing the screen releases the key and restores the mapping's IN_GAME conflict
            // context.
            assertSame(KeyConflictContext.IN_GAME, up.getKeyConflictContext());

            // The same rules hold for the editor opened by /gates and closed by setScreen(null).
            host.command("/gates");
            host.tick();
            assertTrue(up.isDown());
            host.mc.setScreen(null);
            assertFalse(up.isDown());
            assertSame(KeyConflictContext.IN_GAME, up.getKeyConflictContext());
        } finally {
            InputConstants.setKeyDown(87, false);
            host.stop();
        }
    }
}
