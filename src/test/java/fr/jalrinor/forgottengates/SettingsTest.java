/*
 * Checks the Settings tab of the gates screen and the server's handling of SaveGatesPayload. The
 * first test edits days by typing, by the +/− buttons and by a bulk "Apply to selection", and
 * picks an advancement; it then expects the saved world data and a warning about gates that wait
 * on each other. The other tests send payloads directly to check the permission refusal, the
 * bounds on saved values, and that a chain ending on a days-only gate gets no warning.
 */
package fr.jalrinor.forgottengates;

import static fr.jalrinor.forgottengates.GatesScreenTest.click;
import static fr.jalrinor.forgottengates.GatesScreenTest.texts;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.platform.InputConstants;

import example.host.Host;

import fr.jalrinor.forgottengates.client.AdvancementPickerScreen;
import fr.jalrinor.forgottengates.net.SaveGatesPayload;
import fr.jalrinor.forgottengates.net.SaveGatesPayload.Setting;

import java.util.List;
import java.util.Map;

import net.minecraft.client.gui.GuiGraphics.DrawnString;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.Test;

class SettingsTest {

    /**
     * Clicks the field that shows old, moves to its end and deletes one character per character of
     * old, so the field must hold exactly old before value is typed.
     */
    private static void retype(Host host, String row, String old, String value) {
        click(host, row, old);
        host.mc.pressKey(InputConstants.KEY_END);
        for (int i = 0; i < old.length(); i++) host.mc.pressKey(InputConstants.KEY_BACKSPACE);
        host.mc.typeText(value);
    }

    /**
     * The first string drawn as the row name locates the row.
     */
    private static void select(Host host, String row) {
        DrawnString name = host.mc.renderFrame(0, 0).drawn.stream()
                .filter(s -> s.text().equals(row)).findFirst().orElseThrow();
        host.mc.click(name.x() - 30, name.y() + 2); // the tick box left of the icon
    }

    private static List<String> chat(Host host) {
        return host.player.chat.stream().map(Component::getString).toList();
    }

    @Test
    void editsInTheSettingsTabAreSavedForTheWorldWithALoopWarning() throws Exception {
        Host host = Worlds.start(true);
        try {
            host.command("/gates");
            Thread.sleep(2100);
            click(host, null, "Settings");
            // Beta goes from 10 to 25 by typing, then to 26 with "+".
            retype(host, "Beta Rails", "10", "25");
            click(host, "Beta Rails", "+");
            // Alpha and Gamma are ticked, the bulk box is set to 3 and applied to both, then
            // Gamma's "−" lowers it to 2.
            select(host, "Alpha Tech");
            select(host, "Gamma Gems");
            retype(host, null, "10", "3"); // the box whose value goes to the selection
            click(host, null, "Apply to selection");
            click(host, "Gamma Gems", "−");
            // The star opens the advancement picker for Alpha's row; picking an advancement that
            // needs alpha's own item makes alpha wait on itself, so the warning names Alpha Tech
            // alone.
            click(host, "Alpha Tech", "★");
            assertInstanceOf(AdvancementPickerScreen.class, host.mc.screen);
            click(host, null, "Shiny"); // gamma:find_gem, which needs alpha:ore
            click(host, null, "Save");
            // Save sends the payload from the client, and the tick lets the server apply it.
            host.tick();

            DaysData d = DaysGates.data(host.server);
            assertEquals(Map.of("alpha", 3, "beta", 26, "gamma", 2), d.days);
            assertEquals(Map.of("alpha", "gamma:find_gem"), d.adv);
            assertTrue(chat(host).containsAll(List.of("Gate settings saved.",
                    "These gates can never open, because their advancements wait on each other: Alpha Tech")));
        } finally {
            host.stop();
        }
    }

    @Test
    void aPlayerWhoMayNotEditCannotSave() {
        Host host = Worlds.start(false);
        try {
            host.command("/gates");
            assertTrue(texts(host).contains("Settings")); // the owner edits until the setup is done
            // Once setup is done the owner is no longer an editor, and the reopened screen has no
            // Settings tab.
            DaysGates.data(host.server).setupDone = true;
            host.command("/gates");
            assertFalse(texts(host).contains("Settings"));
            // A payload sent without the screen is still checked on the server: it is refused,
            // alpha keeps 10 days and no advancement gate is stored.
            PacketDistributor.sendToServer(new SaveGatesPayload(List.of(
                    new Setting("alpha", 0, "gamma:find_gem"))));
            host.tick();
            assertTrue(chat(host).contains("You do not have permission to change the gates."));
            assertEquals(10, DaysGates.data(host.server).days.get("alpha"));
            assertTrue(DaysGates.data(host.server).adv.isEmpty());
        } finally {
            host.stop();
        }
    }

    @Test
    void savedValuesAreBoundedAndOnlyACycleOfTwoModsIsWarnedOf() {
        Host host = Worlds.start(true);
        try {
            // Out-of-range and unknown values: -4 days becomes 0, 250000 is capped at 100000, a
            // blank advancement is stored as none, and the unknown mod zeta is dropped.
            PacketDistributor.sendToServer(new SaveGatesPayload(List.of(new Setting("alpha", -4, " "),
                    new Setting("beta", 250000, "gamma:find_gem"), new Setting("gamma", 5, "alpha:enter_depths"),
                    new Setting("zeta", 1, ""))));
            host.tick();
            DaysData d = DaysGates.data(host.server);
            assertEquals(Map.of("alpha", 0, "beta", 100000, "gamma", 5), d.days);
            assertEquals(Map.of("beta", "gamma:find_gem", "gamma", "alpha:enter_depths"), d.adv);
            assertFalse(chat(host).stream().anyMatch(m -> m.startsWith("These gates"))); // a chain ending on days
            // gamma's recipe advancement names beta:gear, and find_gem names gamma
            PacketDistributor.sendToServer(new SaveGatesPayload(List.of(new Setting("beta", 1, "gamma:find_gem"),
                    new Setting("gamma", 1, " minecraft:recipes/misc/gear "))));
            host.tick();
            // The surrounding spaces of gamma's advancement are trimmed before storing; beta and
            // gamma now wait on each other, and the warning lists both names.
            assertEquals(Map.of("beta", "gamma:find_gem", "gamma", "minecraft:recipes/misc/gear"), d.adv);
            assertEquals("These gates can never open, because their advancements wait on each other: "
                    + "Beta Rails, Gamma Gems", chat(host).get(chat(host).size() - 1));
        } finally {
            host.stop();
        }
    }
}
