/*
 * Drives the client gates screen through the test host: it renders a frame, finds drawn strings by
 * their text and clicks at their position. The test sets days for the three mods, lets two days
 * pass, then checks the counts line, the filter tabs, the search box, the mod detail screen and
 * calendar paging in that order, since each click depends on the screen the last one left. texts
 * and click are shared with SettingsTest and TranslationTest.
 */
package fr.jalrinor.forgottengates;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import example.host.Host;

import fr.jalrinor.forgottengates.client.GatesScreen;
import fr.jalrinor.forgottengates.client.ModDetailScreen;

import java.util.List;
import java.util.Map;

import net.minecraft.client.gui.GuiGraphics.DrawnString;

import org.junit.jupiter.api.Test;

class GatesScreenTest {

    /**
     * Renders one frame with the mouse at 0,0 and returns the drawn strings in draw order.
     */
    static List<String> texts(Host host) {
        return host.mc.renderFrame(0, 0).texts();
    }

    /** Clicks the first string drawn exactly as text, on the line of the row named row when it is not null. */
    static void click(Host host, String row, String text) {
        List<DrawnString> d = host.mc.renderFrame(0, 0).drawn;
        // The row's label gives the y of its line, so a text repeated on several rows, such as
        // "+", resolves to that row's copy; a missing row label throws.
        int y = row == null ? 0 : d.stream().filter(s -> s.text().equals(row)).findFirst().orElseThrow().y();
        DrawnString s = d.stream().filter(t -> t.text().equals(text) && (row == null || t.y() == y))
                .findFirst().orElseThrow(() -> new AssertionError(text + " not drawn"));
        // Clicks a few pixels inside the string's top-left corner so the point falls on the widget
        // that drew it.
        host.mc.click(s.x() + 2, s.y() + 3);
    }

    @Test
    void gridCountsFiltersSearchDetailAndCalendarPaging() throws Exception {
        Host host = Worlds.start(true);
        try {
            // Alpha opens on day 0 and beta on day 3, while gamma waits 10 days and also has an
            // advancement gate.
            DaysGates.apply(host.server, Map.of("alpha", 0, "beta", 3, "gamma", 10),
                    Map.of("gamma", "minecraft:story/root"));
            // At 24000 ticks per day the world reaches day 2, when only alpha is open.
            host.run(24000 * 2);
            host.command("/gates");
            GatesScreen gates = assertInstanceOf(GatesScreen.class, host.mc.screen);
            Thread.sleep(2100); // the opening slide and most of its swing
            List<String> t = texts(host);
            // The counts line is found by the word "days": the number drawn just before it and the
            // seven strings after it must read "2 days 1 open 1 seal… 1 trial".
            int i = t.indexOf("days");
            assertTrue(String.join(" ", t.subList(i - 1, i + 7)).matches("2 days 1 open 1 seal\\w* 1 trial"));
            assertTrue(t.containsAll(List.of("All (3)", "Sealed (2)", "Open (1)",
                    "Alpha Tech", "Beta Rails", "Gamma Gems")));

            click(host, null, "Sealed (2)");
            t = texts(host);
            assertTrue(t.contains("Gamma Gems") && t.contains("Beta Rails") && !t.contains("Alpha Tech"));
            click(host, null, "Open (1)");
            t = texts(host);
            assertTrue(t.contains("Alpha Tech") && !t.contains("Gamma Gems") && !t.contains("Beta Rails"));
            click(host, null, "All (3)");
            // Clicking the hint text focuses the search box first, and "Gem" then matches only
            // Gamma Gems.
            click(host, null, "Search mods...");
            host.mc.typeText("Gem");
            t = texts(host);
            assertTrue(t.contains("Gamma Gems") && !t.contains("Alpha Tech") && !t.contains("Beta Rails"));

            click(host, null, "Gamma Gems");
            assertInstanceOf(ModDetailScreen.class, host.mc.screen);
            // The detail view shows the mod's name, its id, the kind of gate and the advancement
            // it waits on.
            assertTrue(texts(host).containsAll(List.of("Gamma Gems", "gamma", "Sealed until an advancement",
                    "★ Minecraft", "minecraft:story/root")));
            click(host, null, "Back");
            // Back returns the same GatesScreen instance, so its filter and search state are kept.
            assertSame(gates, host.mc.screen);

            // At day 2 the calendar shows a 14-day window starting at day 1, with beta listed on
            // day 3.
            click(host, null, "Calendar");
            t = texts(host);
            assertTrue(t.contains("Days 1 to 14") && t.contains("Beta Rails")); // beta opens on day 3
            click(host, null, "Next »");
            t = texts(host);
            // Next moves the window forward 7 days, from 1..14 to 8..21, so day 7 and beta's day 3
            // drop out.
            assertTrue(t.contains("Days 8 to 21") && t.contains("Day 21") && !t.contains("Day 7"));
            assertFalse(t.contains("Beta Rails"));
            // Two steps back from day 8 would reach day -6, but the window stops at day 0.
            click(host, null, "« Previous");
            click(host, null, "« Previous");
            assertTrue(texts(host).contains("Days 0 to 13")); // never before day 0
            // Scrolling down by one notch pages forward a week, from 0..13 to 7..20.
            host.mc.scroll(300, 200, -1);
            assertTrue(texts(host).contains("Days 7 to 20"));
        } finally {
            host.stop();
        }
    }
}
