/*
 * Checks the locks that act on the world: mob spawns, travel to a mod's dimension, and entry into
 * a mod's structure. A spawn is blocked only near a player who has that mod sealed, unless another
 * player nearby has it open. Each test gets a fresh world with the world's player near the origin.
 */
package fr.jalrinor.forgottengates;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import example.host.Host;

import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.EntityTravelToDimensionEvent;
import net.neoforged.neoforge.event.entity.living.FinalizeSpawnEvent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class WorldLocksTest {
    private Host host;
    private ServerPlayer sp;

    @BeforeEach
    void start() {
        host = Worlds.start(true);
        sp = host.player;
    }

    @AfterEach
    void stop() {
        host.stop();
    }

    /**
     * Posts both the finalize-spawn and the join-level event for the same mob at x, checks that
     * they agree, and returns whether the spawn was blocked.
     */
    private boolean spawnCancelled(String type, double x) {
        ServerLevel level = host.server.overworld();
        Monster mob = new Monster(BuiltInRegistries.ENTITY_TYPE.get(ResourceLocation.parse(type)), level);
        mob.setPos(x, 0, 0);
        boolean finalize = NeoForge.EVENT_BUS.post(new FinalizeSpawnEvent(mob, level, x, 0, 0)).isSpawnCancelled();
        assertEquals(finalize, NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(mob, level, false)).isCanceled());
        return finalize;
    }

    @Test
    void aModsMobsSpawnOnlyWhereSomeNearbyPlayerHasItsGateOpen() {
        // At x=10 the world's player, who has alpha sealed, is near, so the spawn is blocked; past
        // the radius no player is near and it is allowed.
        assertTrue(spawnCancelled("alpha:beast", 10));
        assertFalse(spawnCancelled("alpha:beast", LockConfig.spawnCheckRadius + 10));

        // Alpha now needs 0 days and the root advancement; Ann gets it and stands at x=r, while
        // the world's player lacks it and stays locked.
        DaysGates.apply(host.server, Map.of("alpha", 0), Map.of("alpha", "minecraft:story/root"));
        ServerPlayer ann = host.join("Ann", false);
        int r = LockConfig.spawnCheckRadius;
        ann.setPos(r, 0, 0);
        ann.getAdvancements().award(host.server.getAdvancements().get(ResourceLocation.parse("minecraft:story/root")), "c");
        host.login(ann);
        host.run(20);
        assertTrue(LockState.isLocked(sp, "alpha"));
        // At r/2 Ann is in range with alpha open, so the spawn passes; at -r/2 only the locked
        // player is in range; gamma is sealed for both.
        assertFalse(spawnCancelled("alpha:beast", r / 2));
        assertTrue(spawnCancelled("alpha:beast", -r / 2));
        assertTrue(spawnCancelled("gamma:sprite", r / 2));
    }

    @Test
    void travelToALockedModsDimensionIsCancelled() {
        ResourceKey<Level> depths = ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse("alpha:depths"));
        // The Nether is not gated, but alpha:depths is refused with a message on the action bar.
        assertFalse(NeoForge.EVENT_BUS.post(new EntityTravelToDimensionEvent(sp, Level.NETHER)).isCanceled());
        assertTrue(NeoForge.EVENT_BUS.post(new EntityTravelToDimensionEvent(sp, depths)).isCanceled());
        assertEquals(Component.translatable("forgotten_gates.dimension").getString(), sp.actionBar.get(0).getString());
    }

    @Test
    void aPlayerInsideALockedStructureIsPushedBackOut() {
        String msg = Component.translatable("forgotten_gates.structure").getString();
        // A check at the open spot comes first, then one inside the locked structure pushes the
        // player back to that earlier spot.
        sp.setPos(80, 64, 110);
        host.run(LockConfig.structureCheckTicks);
        sp.setPos(105, 60, 110);
        host.run(LockConfig.structureCheckTicks);
        assertEquals(new Vec3(80, 64, 110).toString(), sp.position().toString());
        assertEquals(msg, sp.actionBar.get(sp.actionBar.size() - 1).getString());

        // After logging out and back in, the player is pushed to a point outside the structure,
        // 92.5,64,112.5, not to the spot recorded before.
        host.logout(sp);
        host.login(sp);
        sp.setPos(99, 71, 112);
        host.run(LockConfig.structureCheckTicks);
        assertEquals(new Vec3(92.5, 64, 112.5).toString(), sp.position().toString());
        assertEquals(msg, sp.actionBar.get(sp.actionBar.size() - 1).getString());
    }
}
