/*
 * Checks the first-run setup flow for the world's editor. On start the editor receives a
 * SetupPromptPayload and a clickable chat reminder, and a player who may not edit gets neither.
 * One tick opens the SetupScreen; clicking the "All Open" card opens every detected mod at day 0,
 * marks setup done, posts the done message and opens the gates editor.
 */
package fr.jalrinor.forgottengates;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import example.host.Host;

import fr.jalrinor.forgottengates.client.GatesScreen;
import fr.jalrinor.forgottengates.client.SetupScreen;
import fr.jalrinor.forgottengates.net.SetupPromptPayload;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics.DrawnString;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;

class SetupTest {

    @Test
    void editorIsRemindedAndAFirstRunCardAppliesItsChoiceThenOpensTheEditor() {
        Host host = Worlds.start(true);
        try {
            // The prompt carries the count of 3 detected mods and the configured default and
            // random day bounds.
            assertTrue(host.player.received.contains(new SetupPromptPayload(3, DaysConfig.defaultDays,
                    DaysConfig.randomMinDays, DaysConfig.randomMaxDays)));
            // The chat reminder starts with the mod count, and clicking it runs /gates.
            assertTrue(host.player.chat.stream().anyMatch(c -> c.getString().startsWith("3 mods")
                    && new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/gates").equals(c.getStyle().getClickEvent())));
            ServerPlayer eve = host.join("Eve", false);
            host.login(eve);
            assertFalse(eve.received.stream().anyMatch(SetupPromptPayload.class::isInstance));
            assertTrue(eve.chat.isEmpty());

            // The tick lets the client handle the prompt and show the setup screen.
            host.tick();
            assertInstanceOf(SetupScreen.class, host.mc.screen);
            DrawnString card = host.mc.renderFrame(0, 0).drawn.stream()
                    .filter(s -> s.text().equals("All Open")).findFirst().orElseThrow();
            // 20 pixels below the card title falls inside the card body, which acts as its button.
            host.mc.click(card.x() + 2, card.y() + 20);
            host.tick();
            DaysData d = DaysGates.data(host.server);
            // detected lists alpha, beta and gamma in that order, and each now has 0 days.
            assertEquals(List.of("alpha", "beta", "gamma"), DaysGates.detected(host.server));
            for (String id : DaysGates.detected(host.server)) assertEquals(0, d.days.get(id));
            assertTrue(d.setupDone);
            assertTrue(host.player.chat.stream().map(Component::getString).anyMatch(
                    Component.translatable("forgotten_gates.setup.done").getString()::equals));
            assertInstanceOf(GatesScreen.class, host.mc.screen);
        } finally {
            host.stop();
        }
    }
}
