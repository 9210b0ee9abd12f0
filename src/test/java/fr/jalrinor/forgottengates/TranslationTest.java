/*
 * Walks through each screen, the HUD and the unlock banner, and collects every string drawn. After
 * the world stops, no string may contain a raw translation key prefix, since a missing translation
 * shows its key instead of text. The steps run in order because each click needs the screen left
 * by the one before it.
 */
package fr.jalrinor.forgottengates;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.platform.InputConstants;

import example.host.Host;

import fr.jalrinor.forgottengates.client.AdvancementPickerScreen;
import fr.jalrinor.forgottengates.client.ModDetailScreen;
import fr.jalrinor.forgottengates.client.SetupScreen;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class TranslationTest {

    @Test
    void everyScreenHudAndBannerStringIsTranslated() throws Exception {
        Host host = Worlds.start(true);
        List<String> seen = new ArrayList<>();
        try {
            // One tick brings up the setup screen for the editor.
            host.tick();
            assertInstanceOf(SetupScreen.class, host.mc.screen);
            seen.addAll(GatesScreenTest.texts(host));
            // Escape closes the setup screen; alpha then opens after one day, beta waits 3 days
            // and gamma waits on an advancement.
            host.mc.pressKey(InputConstants.KEY_ESCAPE);
            DaysGates.apply(host.server, Map.of("alpha", 1, "beta", 3), Map.of("gamma", "minecraft:story/root"));
            // One day plus 80 ticks lets alpha open, so its banner is drawn.
            host.run(24000 + 80);
            seen.addAll(GatesScreenTest.texts(host));
            assertTrue(seen.contains("Alpha Tech")); // the banner

            host.command("/gates");
            Thread.sleep(2100);
            seen.addAll(GatesScreenTest.texts(host));
            GatesScreenTest.click(host, null, "Beta Rails");
            assertInstanceOf(ModDetailScreen.class, host.mc.screen);
            seen.addAll(GatesScreenTest.texts(host));
            GatesScreenTest.click(host, null, "Back");
            // Settings is the last tab opened, so the star clicked next is the one on Beta's row
            // in that tab.
            for (String tab : List.of("Calendar", "Settings")) {
                GatesScreenTest.click(host, null, tab);
                seen.addAll(GatesScreenTest.texts(host));
            }
            GatesScreenTest.click(host, "Beta Rails", "★");
            assertInstanceOf(AdvancementPickerScreen.class, host.mc.screen);
            seen.addAll(GatesScreenTest.texts(host));
        } finally {
            host.stop();
        }
        // Raw prefixes such as "forgotten_gates.", "key." or "gui." mean a lookup fell back to its
        // key.
        for (String s : seen) {
            assertTrue(!s.contains("forgotten_gates.") && !s.contains("key.") && !s.contains("gui."), s);
        }
    }
}
