/*
 * Enforces per-player locks on the game event bus and keeps clients informed of them. Every 20
 * server ticks it advances DaysGates, sends the HUD, resyncs each player's lock lists and sweeps
 * their inventory. Every structureCheckTicks ticks it checks whether the player is inside a locked
 * structure. Use, placement, pickup, drop, spawn and travel events are cancelled or filtered
 * through LockState.isLocked. SAFE holds each player's last safe point: checkStructures writes it,
 * pushOut reads and writes it, and logout and server stop clear it.
 */
package fr.jalrinor.forgottengates;

import fr.jalrinor.forgottengates.net.LockSyncPayload;
import fr.jalrinor.forgottengates.net.UnlockPayload;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.common.util.TriState;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.EntityTravelToDimensionEvent;
import net.neoforged.neoforge.event.entity.living.FinalizeSpawnEvent;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;
import net.neoforged.neoforge.event.entity.living.LivingExperienceDropEvent;
import net.neoforged.neoforge.event.entity.player.AdvancementEvent;
import net.neoforged.neoforge.event.entity.player.ItemEntityPickupEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.BlockDropsEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * All handlers are static and registered on the game bus by the annotation.
 */
@EventBusSubscriber(modid = "forgotten_gates", bus = EventBusSubscriber.Bus.GAME)
public final class ServerEvents {

    private ServerEvents() {
    }

    // ---- Sync rideau ----

    /** Differentiel : on n'envoie la liste que si l'acces a change (ou si l'envoi est force). */
    static void sync(ServerPlayer player, boolean force) {
        // refresh is called first, so it runs even when force is true and the lists sent reflect
        // the refreshed state; the three sets are copied into new lists for the payload.
        if (LockState.refresh(player) || force) {
            PacketDistributor.sendToPlayer(player, new LockSyncPayload(new ArrayList<>(LockState.lockedFor(player)), new ArrayList<>(LockState.jeiHiddenFor(player)), new ArrayList<>(LockConfig.ALWAYS_UNLOCKED), true));
        }
    }

    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer sp) {
            // Forced, because a freshly connected client holds no lock list yet.
            sync(sp, true);
            GatesHud.send(sp);
            GatesMenu.remindSetup(sp);
        }
    }

    @SubscribeEvent
    public static void onServerStopped(ServerStoppedEvent event) {
        // These static holders live as long as the JVM, so they are cleared to keep a later server
        // start from seeing this run's data.
        DaysGates.reset();
        AdvGraph.reset();
        LockState.reset();
        SAFE.clear();
    }

    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        // Drops the player's cached lock state and safe point; both are rebuilt on the next login.
        LockState.forget(event.getEntity().getUUID());
        SAFE.remove(event.getEntity().getUUID());
    }

    // ---- Menu / regle des N jours ----

    /** Quete requise d'un gate obtenue : annonce a tout le serveur, banniere au joueur puis resynchronisation. */
    @SubscribeEvent
    public static void onAdvancement(AdvancementEvent.AdvancementEarnEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer sp)) return;
        // d.adv maps a gate key to an advancement id string, so the earned id is compared as a
        // string against every value.
        String id = event.getAdvancement().id().toString();
        DaysData d = DaysGates.data(sp.server);
        boolean any = false;
        for (Map.Entry<String, String> e : d.adv.entrySet()) {
            // Several gates may use the same advancement; each match gets its own broadcast and
            // banner. The elapsed count is capped at Integer.MAX_VALUE before the int cast.
            if (e.getValue().equals(id)) {
                any = true;
                sp.server.getPlayerList().broadcastSystemMessage(Component.translatable("forgotten_gates.adv.broken", Component.literal(sp.getGameProfile().getName()).withStyle(ChatFormatting.YELLOW), Component.literal(DaysGates.displayName(e.getKey())).withStyle(ChatFormatting.GOLD, ChatFormatting.BOLD)).withStyle(ChatFormatting.GRAY), false);
                // banniere pour celui qui a obtenu le succes (les portes a succes s'ouvrent par joueur)
                PacketDistributor.sendToPlayer(sp, new UnlockPayload(e.getKey(), DaysGates.displayName(e.getKey()), (int) Math.min(Integer.MAX_VALUE, DaysGates.elapsed(sp.server)), true));
            }
        }
        // Not forced: a packet goes out only if refresh reports that access changed, and only once
        // however many gates matched.
        if (any) sync(sp, false);
    }

    @SubscribeEvent
    public static void onCommands(RegisterCommandsEvent event) {
        RegistryCommand.register(event.getDispatcher());
    }

    /**
     * Counts post-server ticks and drives both the one-second and the structure schedules.
     */
    private static int tick;

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        tick++;
        // With structureCheckTicks = 10, tick 10 runs only the structure check and tick 20 runs
        // both.
        boolean second = tick % 20 == 0;
        boolean structures = tick % LockConfig.structureCheckTicks == 0;
        if (!second && !structures) return;
        if (second) {
            DaysGates.tick(event.getServer());
            GatesHud.sendAll(event.getServer());
        }
        // sync runs before the sweep, so any refresh it triggers happens before the inventory is
        // checked.
        for (ServerPlayer sp : event.getServer().getPlayerList().getPlayers()) {
            if (second) {
                sync(sp, false);
                sweepInventory(sp);
            }
            if (structures) checkStructures(sp);
        }
    }

    /**
     * Securite : quoi qu'il arrive (duplication, changement d'acces, contournement), un objet
     * verrouille present dans les slots joueur ou sur le curseur est supprime.
     */
    private static void sweepInventory(ServerPlayer sp) {
        // Players with bypass, or with nothing locked, are skipped before any slot is read.
        if (LockState.bypass(sp) || LockState.lockedFor(sp).isEmpty()) return;
        Inventory inv = sp.getInventory();
        boolean removed = false;
        // A locked stack is replaced with EMPTY; an allowed stack may still carry locked
        // components, which stripLockedComponents removes, returning true when it changed
        // something.
        for (int i = 0; i < inv.getContainerSize(); i++) {
            ItemStack s = inv.getItem(i);
            if (LockState.isLocked(sp, s)) {
                inv.setItem(i, ItemStack.EMPTY);
                removed = true;
            } else if (LockState.stripLockedComponents(sp, s)) {
                inv.setChanged();
            }
        }
        // L'objet que le joueur tient sur le curseur ne va pas vers l'inventaire : on le vide.
        ItemStack carried = sp.containerMenu.getCarried();
        // The carried stack lives on the open menu rather than in the inventory, so it needs its
        // own check.
        if (LockState.isLocked(sp, carried)) {
            sp.containerMenu.setCarried(ItemStack.EMPTY);
            removed = true;
        }
        // broadcastChanges pushes the cleared slots to the client, and the player is notified once
        // per sweep however many stacks went.
        if (removed) {
            sp.containerMenu.broadcastChanges();
            LockState.notify(sp, "forgotten_gates.vanished");
        }
    }

    // ---- Interactions / acquisition d'objets ----

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onRightClickItem(PlayerInteractEvent.RightClickItem event) {
        // HIGHEST priority so the use is cancelled before other handlers act on it.
        if (LockState.isLocked(event.getEntity(), event.getItemStack())) {
            event.setCanceled(true);
            LockState.notify(event.getEntity());
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        Player p = event.getEntity();
        // Cancelled if either the clicked block or the held item is locked for this player.
        boolean lockedBlock = LockState.isLocked(p, event.getLevel().getBlockState(event.getPos()).getBlock());
        if (lockedBlock || LockState.isLocked(p, event.getItemStack())) {
            event.setCanceled(true);
            LockState.notify(p);
        }
    }

    /** Pose d'un bloc verrouille. */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onPlace(BlockEvent.EntityPlaceEvent event) {
        // Only player placements are checked; other entities place freely.
        if (event.getEntity() instanceof Player p && LockState.isLocked(p, event.getPlacedBlock().getBlock())) {
            event.setCanceled(true);
            LockState.notify(p);
        }
    }

    /** Casse d'un bloc verrouille par un joueur : pas de drop, pas d'xp. */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onBlockDrops(BlockDropsEvent event) {
        // LOWEST priority, so drops added by earlier handlers are filtered too; breaks without a
        // player breaker are left unchanged.
        if (!(event.getBreaker() instanceof Player p)) return;
        if (LockState.isLocked(p, event.getState().getBlock())) {
            event.getDrops().clear();
            event.setDroppedExperience(0);
        } else {
            // Locked items are removed first, then the remaining drops have locked components
            // stripped.
            event.getDrops().removeIf(ie -> LockState.isLocked(p, ie.getItem()));
            event.getDrops().forEach(ie -> LockState.stripLockedComponents(p, ie.getItem()));
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onPickup(ItemEntityPickupEvent.Pre event) {
        if (LockState.isLocked(event.getPlayer(), event.getItemEntity().getItem())) {
            // Besides refusing the pickup, the item entity is discarded so it cannot be picked up
            // later.
            event.setCanPickup(TriState.FALSE);
            event.getItemEntity().discard();
        } else {
            LockState.stripLockedComponents(event.getPlayer(), event.getItemEntity().getItem());
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onInteractEntity(PlayerInteractEvent.EntityInteract event) {
        // The plain and the position-specific entity interactions are separate events, so both are
        // checked.
        if (LockState.isLocked(event.getEntity(), event.getTarget())) {
            event.setCanceled(true);
            LockState.notify(event.getEntity());
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onInteractEntitySpecific(PlayerInteractEvent.EntityInteractSpecific event) {
        if (LockState.isLocked(event.getEntity(), event.getTarget())) {
            event.setCanceled(true);
            LockState.notify(event.getEntity());
        }
    }

    // ---- Mobs : spawn et entree en jeu (couvre spawner / egg / commande) ----

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onSpawn(FinalizeSpawnEvent event) {
        // Only server levels are checked, since lockedForAllNear needs the server player list.
        if (!(event.getLevel().getLevel() instanceof ServerLevel level)) return;
        ResourceLocation id = BuiltInRegistries.ENTITY_TYPE.getKey(event.getEntity().getType());
        if (lockedForAllNear(level, id, event.getX(), event.getY(), event.getZ())) {
            event.setSpawnCancelled(true);
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onJoin(EntityJoinLevelEvent event) {
        // Entities loaded from saved chunks are kept; only new arrivals of non-player living
        // entities are checked.
        if (event.loadedFromDisk() || !(event.getLevel() instanceof ServerLevel level)) return;
        Entity e = event.getEntity();
        if (!(e instanceof LivingEntity) || e instanceof Player) return;
        ResourceLocation id = BuiltInRegistries.ENTITY_TYPE.getKey(e.getType());
        if (lockedForAllNear(level, id, e.getX(), e.getY(), e.getZ())) event.setCanceled(true);
    }

    /** Vrai seulement si l'entite est geree par un mod source verrouille pour TOUS les joueurs
     *  proches, et qu'il y a au moins un joueur proche (pas d'effet si un seul joueur a le mod
     *  debloque). Les vanilla et les entites toujours libres ne sont jamais verrouilles. */
    private static boolean lockedForAllNear(ServerLevel level, ResourceLocation id, double x, double y, double z) {
        String ns = id.getNamespace();
        // Vanilla and unmanaged namespaces never block a spawn.
        if ("minecraft".equals(ns) || !LockConfig.isManaged(ns)) return false;
        // Squared radius compared with distanceToSqr, avoiding a square root: a radius of 64 gives
        // 4096.
        double r2 = (double) LockConfig.spawnCheckRadius * LockConfig.spawnCheckRadius;
        boolean anyone = false;
        // One nearby player without the lock returns false at once; if no player is in range the
        // loop ends with anyone still false and the spawn proceeds.
        for (ServerPlayer sp : level.players()) {
            if (sp.distanceToSqr(x, y, z) > r2) continue;
            anyone = true;
            if (!LockState.isLocked(sp, id)) return false;
        }
        return anyone;
    }

    // ---- Mort / loot ----

    private static Player killer(LivingEntity dead, Entity source) {
        // Tries the direct damage source first, then the last player that hurt the entity, then
        // any player within 32 blocks, which may be null.
        if (source instanceof Player p) return p;
        if (dead.getLastHurtByMob() instanceof Player p) return p;
        return dead.level().getNearestPlayer(dead, 32.0D);
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onDrops(LivingDropsEvent event) {
        LivingEntity dead = event.getEntity();
        Player p = killer(dead, event.getSource().getEntity());
        if (p == null) return;
        // A locked mob loses its whole drop event; for other mobs locked items are removed and the
        // rest stripped.
        if (LockState.isLocked(p, dead)) {
            event.setCanceled(true);
            return;
        }
        event.getDrops().removeIf(ie -> LockState.isLocked(p, ie.getItem()));
        event.getDrops().forEach(ie -> LockState.stripLockedComponents(p, ie.getItem()));
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onXp(LivingExperienceDropEvent event) {
        // With no attacking player the same fallback as for drops is used, without a direct
        // source.
        Player p = event.getAttackingPlayer();
        if (p == null) p = killer(event.getEntity(), null);
        if (p == null) return;
        if (LockState.isLocked(p, event.getEntity())) event.setCanceled(true);
    }

    // ---- Dimensions (option) ----

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onTravel(EntityTravelToDimensionEvent event) {
        if (!(event.getEntity() instanceof Player p)) return;
        // The lock is checked by the namespace of the target dimension key, and only when the
        // config locks dimensions for it.
        String ns = event.getDimension().location().getNamespace();
        if (LockConfig.locksDimension(ns) && LockState.isLocked(p, ns)) {
            event.setCanceled(true);
            LockState.notify(p, "forgotten_gates.dimension");
        }
    }

    // ---- Structures verrouillees (ceinture + bretelles) ----

    /** Dernier point sur sol ferme (ou dans l'eau) ou le joueur se trouvait hors de toute zone verrouillee, avec sa dimension. */
    private static final Map<UUID, Map.Entry<ResourceKey<Level>, Vec3>> SAFE = new HashMap<>();
    /**
     * Within the bounding box inflated by 2 blocks, the player is pushed out.
     */
    private static final int ZONE_MARGIN = 2;
    /**
     * Within 6 blocks the player counts as near the zone: no safe point is recorded, and pushOut
     * treats this wider box as the zone to leave.
     */
    private static final int SAFE_MARGIN = 6;

    private static void checkStructures(ServerPlayer sp) {
        // Skipped for bypass and for dead players, who are not moved.
        if (LockState.bypass(sp) || !sp.isAlive()) return;
        Set<String> locked = LockState.lockedFor(sp);
        ServerLevel level = sp.serverLevel();
        BlockPos pos = sp.blockPosition();
        boolean nearZone = false;

        if (!locked.isEmpty()) {
            Registry<Structure> reg = level.registryAccess().registryOrThrow(Registries.STRUCTURE);
            // Each structure present at the player's position is checked only if its namespace is
            // locked for this player and the config locks structures for it.
            for (Structure s : level.structureManager().getAllStructuresAt(pos).keySet()) {
                ResourceLocation id = reg.getKey(s);
                if (id == null || !locked.contains(id.getNamespace()) || !LockConfig.locksStructure(id.getNamespace())) continue;
                // Only valid starts of this exact structure in the player's chunk are tested
                // against its bounding box.
                for (StructureStart start : level.structureManager().startsForStructure(new ChunkPos(pos), st -> st == s)) {
                    if (!start.isValid()) continue;
                    BoundingBox bb = start.getBoundingBox();
                    // Returning here means no safe point is stored from a position inside the
                    // zone.
                    if (bb.inflatedBy(ZONE_MARGIN).isInside(pos)) {
                        pushOut(sp, level, bb);
                        return;
                    } else if (bb.inflatedBy(SAFE_MARGIN).isInside(pos)) {
                        nearZone = true;
                    }
                }
            }
        }

        // Dernier tampon sur sol ferme (sauf si on frole encore la zone, via le tampon large).
        if (!nearZone && (sp.onGround() || sp.isInWater())) {
            // Only positions on ground or in water, away from any zone, are stored, tagged with
            // their dimension.
            SAFE.put(sp.getUUID(), Map.entry(level.dimension(), sp.position()));
        }
    }

    private static void pushOut(ServerPlayer sp, ServerLevel level, BoundingBox bb) {
        // Inflated by SAFE_MARGIN, so the exit point is also clear of the near-zone buffer.
        BoundingBox zone = bb.inflatedBy(SAFE_MARGIN);
        Map.Entry<ResourceKey<Level>, Vec3> last = SAFE.get(sp.getUUID());
        // Un point pris dans une autre dimension ne vaut rien ici.
        Vec3 safe = last != null && last.getKey().equals(level.dimension()) ? last.getValue() : null;
        double x;
        double y;
        double z;
        // The stored point is used only if it lies outside the buffered zone and within 96 blocks
        // (9216 squared).
        if (safe != null && !zone.isInside(BlockPos.containing(safe)) && safe.distanceToSqr(sp.position()) < 96D * 96D) {
            // On ramene sur le dernier point sur verifie hors de la zone.
            x = safe.x;
            y = safe.y;
            z = safe.z;
        } else {
            // Sortie de secours axiale, hors du tampon, sur la surface reelle.
            int px = sp.getBlockX();
            int pz = sp.getBlockZ();
            // Distance from the player to each side of the zone; the nearest side is chosen, ties
            // going west, east, north, south in that order.
            int dW = px - zone.minX();
            int dE = zone.maxX() - px;
            int dN = pz - zone.minZ();
            int dS = zone.maxZ() - pz;
            int min = Math.min(Math.min(dW, dE), Math.min(dN, dS));
            int tx = px;
            int tz = pz;
            // Example: zone minX = 100, maxX = 140, player x = 104, far from the Z sides, gives dW
            // = 4, the smallest, so tx = 98, ZONE_MARGIN beyond the buffered edge.
            if (min == dW) tx = zone.minX() - ZONE_MARGIN;
            else if (min == dE) tx = zone.maxX() + ZONE_MARGIN;
            else if (min == dN) tz = zone.minZ() - ZONE_MARGIN;
            else tz = zone.maxZ() + ZONE_MARGIN;
            x = tx + 0.5D;
            z = tz + 0.5D;
            // Loads the target chunk (block coordinate shifted right by 4) so the heightmap read
            // is valid.
            level.getChunk(tx >> 4, tz >> 4);
            // Surface height ignoring leaves, so the player lands on the ground rather than in a
            // canopy.
            y = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, tx, tz);
            // On memorise le point d'arrivee : il servira de point de retour la prochaine fois.
            SAFE.put(sp.getUUID(), Map.entry(level.dimension(), new Vec3(x, y, z)));
        }
        // Dismounts first so the player is moved alone, then velocity and fall distance are
        // cleared so the landing causes no fall damage.
        sp.stopRiding();
        sp.teleportTo(level, x, y, z, sp.getYRot(), sp.getXRot());
        sp.setDeltaMovement(Vec3.ZERO);
        sp.resetFallDistance();
        LockState.notify(sp, "forgotten_gates.structure");
    }
}
