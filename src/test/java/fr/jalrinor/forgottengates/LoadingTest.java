/*
 * Starts and stops one world, then reloads the config with its file deleted and checks that the
 * template is written again. It then checks that the payload ids registered under the mod's
 * namespace are exactly the nine expected ones, and that the loot modifier codec is both
 * registered and used by the single loaded loot modifier.
 */
package fr.jalrinor.forgottengates;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import example.host.Host;

import fr.jalrinor.forgottengates.loot.RemoveLockedLootModifier;

import java.nio.file.Files;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

import org.junit.jupiter.api.Test;

class LoadingTest {

    @Test
    void loadingWritesTheConfigTemplateAndRegistersPayloadsAndTheLootModifier() throws Exception {
        // Starting and stopping a world once brings up the mod before its config and registries
        // are checked.
        Worlds.start(true).stop();
        Files.deleteIfExists(DaysConfig.path());
        // With the file gone, LockConfig.load writes the template to DaysConfig.path, which holds
        // the default of 10 days.
        LockConfig.load();
        assertTrue(Files.readString(DaysConfig.path()).contains("\"default_days\": 10"));

        // Only ids in the mod's namespace are kept, compared by path, so an added or removed
        // payload fails the exact set match.
        Set<String> ours = PayloadRegistrar.REGISTERED.keySet().stream()
                .filter(id -> id.getNamespace().equals(ForgottenGates.MOD_ID))
                .map(ResourceLocation::getPath).collect(Collectors.toSet());
        assertEquals(Set.of("sync", "open", "request", "save", "randomize", "setup_prompt", "unlock", "hud",
                "setup_choice"), ours);

        ResourceLocation id = ResourceLocation.fromNamespaceAndPath(ForgottenGates.MOD_ID, "remove_locked");
        assertSame(RemoveLockedLootModifier.CODEC, NeoForgeRegistries.GLOBAL_LOOT_MODIFIER_SERIALIZERS.get(id));
        // Exactly one loot modifier is loaded, and it uses this mod's codec.
        assertEquals(1, Host.LOOT_MODIFIERS.size());
        assertSame(RemoveLockedLootModifier.CODEC, Host.LOOT_MODIFIERS.get(0).codec());
    }
}
