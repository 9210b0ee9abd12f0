/*
 * Runs the /gates command and its /skraumlock alias as a player and from the console. It also
 * checks that /gates reload is refused for a non-operator and, for an operator, reloads the config
 * file and resends lock state to every player online.
 */
package fr.jalrinor.forgottengates;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import example.host.Host;

import fr.jalrinor.forgottengates.client.GatesScreen;
import fr.jalrinor.forgottengates.net.LockSyncPayload;
import fr.jalrinor.forgottengates.net.OpenGatesPayload;

import java.nio.file.Files;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;

class CommandTest {

    /**
     * Takes the last OpenGatesPayload received, since reduce keeps the later element each time,
     * and lists its row ids in order.
     */
    private static List<String> rows(ServerPlayer sp) {
        OpenGatesPayload p = (OpenGatesPayload) sp.received.stream()
                .filter(x -> x instanceof OpenGatesPayload).reduce((a, b) -> b).orElseThrow();
        return p.rows().stream().map(OpenGatesPayload.Row::id).toList();
    }

    /**
     * Returns the first LockSyncPayload received, or null if there is none, so a test can check
     * that no sync was sent.
     */
    private static LockSyncPayload sync(ServerPlayer sp) {
        return (LockSyncPayload) sp.received.stream().filter(x -> x instanceof LockSyncPayload).findFirst().orElse(null);
    }

    private static String last(List<Component> chat) {
        return chat.get(chat.size() - 1).getString();
    }

    @Test
    void gatesOpensTheScreenAndCompletesTheRegistre() {
        Host host = Worlds.start(false);
        try {
            // The registre advancement starts out unfinished and is completed by the first /gates.
            var registre = host.server.getAdvancements().get(ResourceLocation.parse("forgotten_gates:registre"));
            assertFalse(host.player.getAdvancements().getOrStartProgress(registre).isDone());
            assertEquals(1, host.command("/gates"));
            assertInstanceOf(GatesScreen.class, host.mc.screen);
            assertEquals(List.of("alpha", "beta", "gamma"), rows(host.player));
            assertTrue(host.player.getAdvancements().getOrStartProgress(registre).isDone());

            host.mc.setScreen(null);
            host.player.received.clear();
            assertEquals(1, host.command("/skraumlock"));
            // The alias opens the same screen with the same rows.
            assertInstanceOf(GatesScreen.class, host.mc.screen);
            assertEquals(List.of("alpha", "beta", "gamma"), rows(host.player));

            // From the console, with no player, the command fails with 0 and writes exactly one
            // output message.
            CommandSourceStack console = host.server.createCommandSourceStack();
            assertEquals(0, host.server.getCommands().performPrefixedCommand(console, "/gates"));
            assertEquals(1, console.output.size());
        } finally {
            host.stop();
        }
    }

    @Test
    void onlyAnOperatorReloadsAndEveryPlayerIsResynced() throws Exception {
        Host host = Worlds.start(true);
        ServerPlayer bob = host.join("Bob", false);
        host.login(bob);
        try {
            // Writes an always_unlocked entry to the config file. It only takes effect once a
            // reload succeeds.
            Files.writeString(DaysConfig.path(), "{\"always_unlocked\": [\"alpha:ore\"]}");
            host.player.received.clear();
            bob.received.clear();
            bob.chat.clear();
            CommandSourceStack asBob = bob.createCommandSourceStack();
            // Bob is not an operator: he gets 0 and a chat reply, the config is not reloaded, and
            // nobody is resynced.
            assertEquals(0, host.server.getCommands().performPrefixedCommand(asBob, "/gates reload"));
            assertFalse(bob.chat.isEmpty());
            assertTrue(LockConfig.ALWAYS_UNLOCKED.isEmpty());
            assertEquals(null, sync(bob));

            assertEquals(1, host.command("/gates reload"));
            // The operator's reply is in French and says the configuration was reloaded.
            assertTrue(last(host.player.chat).contains("configuration rechargée"));
            assertEquals(List.of("alpha:ore"), sync(host.player).alwaysUnlocked());
            assertEquals(List.of("alpha:ore"), sync(bob).alwaysUnlocked());
            // An always-unlocked item does not unlock its mod: alpha is still in Bob's locked set.
            assertTrue(sync(bob).lockedMods().contains("alpha"));
        } finally {
            host.stop();
            // Deleting the file and reloading puts the static config back to its defaults for the
            // other tests.
            Files.deleteIfExists(DaysConfig.path());
            LockConfig.load();
        }
    }
}
