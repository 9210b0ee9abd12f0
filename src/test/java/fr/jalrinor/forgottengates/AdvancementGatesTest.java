/*
 * Binds gamma to the vanilla root advancement and checks that earning it breaks gamma's seal only
 * for the player who earned it. Every player is told in chat, but only the earner gets a fresh
 * lock sync and, after quiet ticks, the client banner saying the seal was broken by an
 * advancement.
 */
package fr.jalrinor.forgottengates;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import example.host.Host;

import fr.jalrinor.forgottengates.net.LockSyncPayload;
import fr.jalrinor.forgottengates.net.UnlockPayload;
import fr.jalrinor.forgottengates.net.SaveGatesPayload.Setting;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;

class AdvancementGatesTest {

    @Test
    void earningTheBoundAdvancementBreaksTheSealForThatPlayerOnly() {
        Host host = Worlds.start(true);
        try {
            ServerPlayer dev = host.player;
            ServerPlayer bob = host.join("Bob", false);
            host.login(bob);
            // Alpha and beta get 0 days, so they are open at once. Gamma needs 5 days plus the
            // root advancement, so it stays sealed for both players.
            GatesMenu.save(dev, List.of(new Setting("alpha", 0, ""), new Setting("beta", 0, ""),
                    new Setting("gamma", 5, "minecraft:story/root")));
            // Twenty ticks give the server time to push the new lock state before the first checks
            // run.
            host.run(20);
            assertTrue(LockState.isLocked(dev, "gamma"));
            assertTrue(LockState.isLocked(bob, "gamma"));
            assertFalse(LockState.isLocked(dev, "alpha"));

            dev.received.clear();
            // Awarding the criterion straight away stands in for the player earning the
            // advancement in play.
            dev.getAdvancements().award(host.server.getAdvancements().get(ResourceLocation.parse("minecraft:story/root")), "c");
            // Builds the expected broadcast text with the earner's name and gamma's display name,
            // so the test compares the whole resolved line.
            String text = Component.translatable("forgotten_gates.adv.broken", "Dev", "Gamma Gems").getString();
            for (ServerPlayer sp : List.of(dev, bob)) {
                assertTrue(sp.chat.stream().anyMatch(c -> c.getString().equals(text)));
            }
            // The earner's lock mirror is refreshed with a set that no longer contains gamma.
            assertTrue(dev.received.stream().anyMatch(p -> p instanceof LockSyncPayload s && !s.lockedMods().contains("gamma")));
            assertFalse(LockState.isLocked(dev, "gamma"));
            // Bob gets no unlock banner payload, since nothing was unlocked for him.
            assertFalse(bob.received.stream().anyMatch(p -> p instanceof UnlockPayload));
            // Closes whatever screen is open before running 40 ticks, so the client is free to
            // draw the banner.
            host.mc.setScreen(null);
            host.run(40);
            assertFalse(LockState.isLocked(dev, "gamma"));
            // After those ticks, gamma is still locked for Bob, which shows the unlock is per
            // player.
            assertTrue(LockState.isLocked(bob, "gamma"));
            List<String> t = host.mc.renderFrame(0, 0).texts();
            assertTrue(t.contains("Gamma Gems") && t.contains("Seal broken by an advancement!"), t.toString());
        } finally {
            host.stop();
        }
    }
}
