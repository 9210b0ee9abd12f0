/*
 * Checks that the lock state kept for each player is dropped at logout and the world-wide sealed
 * set is cleared when the server stops. The second world starts at the same tick count as the
 * first, so only that reset forces the seals to be computed again and the setup prompt to be sent
 * once more.
 */
package fr.jalrinor.forgottengates;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import example.host.Host;

import fr.jalrinor.forgottengates.net.SaveGatesPayload;
import fr.jalrinor.forgottengates.net.SetupPromptPayload;

import java.util.List;
import java.util.Set;

import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.Test;

class LifecycleTest {

    @Test
    void logoutAndServerStopForgetThePerPlayerAndWorldState() {
        Host host = Worlds.start(true);
        try {
            // Saving alpha and beta with 0 days and no advancement leaves only gamma sealed; the
            // tick lets the server handle the packet.
            PacketDistributor.sendToServer(new SaveGatesPayload(List.of(
                    new SaveGatesPayload.Setting("alpha", 0, ""), new SaveGatesPayload.Setting("beta", 0, ""))));
            host.tick();
            assertEquals(Set.of("gamma"), LockState.lockedFor(host.player));
            host.logout(host.player);
            // Logout removes the player's entry, yet the world's sealed set stays while the server
            // runs.
            assertTrue(LockState.lockedFor(host.player).isEmpty());
            assertEquals(Set.of("gamma"), DaysGates.sealedNow());
        } finally {
            host.stop();
        }
        // Checked after stop, which must have emptied the sealed set.
        assertTrue(DaysGates.sealedNow().isEmpty());

        // Same tick count as the last world: only the reset makes the seals be computed again.
        Host next = Worlds.start(true);
        try {
            // The fresh world seals all three mods again for its player and sends the setup
            // prompt.
            assertEquals(Set.of("alpha", "beta", "gamma"), LockState.lockedFor(next.player));
            assertTrue(next.player.received.stream().anyMatch(p -> p instanceof SetupPromptPayload));
        } finally {
            next.stop();
        }
    }
}
