/*
 * Decides which installed mods are sealed in day mode, using the world's saved values, elapsed
 * Minecraft days and the mod dependency graph. detected() scans registries once and caches the
 * lockable namespaces, and data() seeds missing mods in the save with their configured defaults.
 * parents() caches required dependencies, so effDays and advNeeded pass a parent's wait and
 * advancements down to its children. tick() rebuilds the sealed and advancement-linked sets that
 * sealedNow() and couldBeSealed() read, and apply() stores screen values and ticks at once.
 * reset() is the only place the caches are cleared.
 */
package fr.jalrinor.forgottengates;

import fr.jalrinor.forgottengates.net.UnlockPayload;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import net.minecraft.ChatFormatting;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforgespi.language.IModInfo;

/** Décisions du mode jours. {@link #sealedNow()} = mods scellés actuellement. */
public final class DaysGates {

    /** Espaces de noms jamais verrouillés. */
    private static final Set<String> NEVER = Set.of(
        "minecraft", "neoforge", "c", "forge", "common", ForgottenGates.MOD_ID);

    /** Mods de confort / bibliothèques connus : jamais verrouillés d'office (préremplissage). */
    public static final Set<String> BUILTIN_FREE = Set.of(
        // bibliothèques
        "placebo", "konkrete", "balm", "architectury", "geckolib", "sophisticatedcore",
        "cloth_config", "curios", "glitchcore", "terrablender", "bookshelf", "puzzleslib",
        "kotlinforforge", "moonlight", "citadel", "collective", "resourcefullib",
        "ftblibrary", "yungsapi", "lithostitched", "cristellib", "framework", "cupboard",
        "prickle", "creativecore", "iceberg", "blueprint", "guideme", "patchouli",
        "lootr", "jearchaeology", "fzzy_config", "supermartijn642corelib",
        "supermartijn642configlib", "zeta", "corgilib", "kambrik", "libipn", "athena",
        // interfaces / recettes
        "jei", "emi", "rei", "jade", "wthit", "appleskin", "mousetweaks",
        "controlling", "searchables", "corpse",
        // zoom / carte / cartographie
        "zoomify", "ok_zoomer", "wi_zoom", "logical_zoom", "xaerominimap",
        "xaeroworldmap", "journeymap", "ftbchunks",
        // tri / affichages / réglages
        "inventoryprofilesnext", "inventorysorter", "betterf3", "toastcontrol",
        "catalogue", "configured",
        // rendu / performances
        "sodium", "embeddium", "iris", "oculus", "entityculling", "ferritecore",
        "modernfix", "fastload", "netherportalfix",
        // biomes / mondes/ divers non-contenu
        "biomesoplenty", "betterbiomeblend", "clumps"
    );

    /**
     * Returns false for every id when the built-in list is turned off, which makes libraries
     * lockable. Otherwise a namespace is free if it is listed, or if its name looks like a
     * library: "foolib" and "barapi" match by suffix, and "library" matches anywhere in the id.
     */
    public static boolean builtinFree(String id) {
        if (!DaysConfig.useBuiltinFree) return false;
        if (BUILTIN_FREE.contains(id)) return true;
        return id.endsWith("lib") || id.endsWith("api") || id.endsWith("_api")
            || id.contains("library") || id.endsWith("core_lib");
    }

    /**
     * Volatile and always replaced whole with an immutable copy, so a reader sees either the old
     * set or the new one, never a partly built set.
     */
    private static volatile Set<String> sealed = Set.of();
    /**
     * Dependency graph built lazily; null means it has not been computed yet.
     */
    private static Map<String, List<String>> parents;
    /**
     * Server tick count of the last recompute. MIN_VALUE makes sure the first current() call
     * recomputes.
     */
    private static long computedAt = Long.MIN_VALUE;
    /**
     * Cached sorted list of lockable namespaces; null until the first detection.
     */
    private static List<String> detected;

    private DaysGates() {
    }

    /** Jours Minecraft écoulés (temps de jour global). */
    public static long elapsed(MinecraftServer server) {
        // Day time keeps counting across days, so dividing by the 24000 ticks of one day gives
        // whole days elapsed: 50000 gives day 2.
        return server.overworld().getDayTime() / 24000L;
    }

    public static DaysData data(MinecraftServer server) {
        // The state is stored in the overworld under a fixed name; computeIfAbsent creates an
        // empty DaysData on first use.
        DaysData d = server.overworld().getDataStorage()
            .computeIfAbsent(DaysData.factory(), "forgotten_gates_days");
        // inscrit chaque mod détecté absent (preset ou défaut global, modifiable en jeu)
        for (String id : detected(server)) {
            if (!d.days.containsKey(id)) {
                d.days.put(id, DaysConfig.defaultFor(id));
                d.setDirty();
            }
        }
        return d;
    }

    /** Mods détectables dans ce monde : registres d'objets, de blocs, d'entités et de structures, et dimensions. */
    public static List<String> detected(MinecraftServer server) {
        // Detection runs once and stays cached until reset; the registries are not rescanned.
        if (detected != null) return detected;
        // A TreeSet gives a sorted list of namespaces without duplicates.
        Set<String> ns = new TreeSet<>();
        for (ResourceLocation id : BuiltInRegistries.ITEM.keySet()) ns.add(id.getNamespace());
        for (ResourceLocation id : BuiltInRegistries.BLOCK.keySet()) ns.add(id.getNamespace());
        for (ResourceLocation id : BuiltInRegistries.ENTITY_TYPE.keySet()) ns.add(id.getNamespace());
        // Structures come from the server's dynamic registries. A failure to read them is
        // swallowed, so detection still finishes with items, blocks, entities and dimensions.
        try {
            for (ResourceLocation id : server.registryAccess()
                    .registryOrThrow(Registries.STRUCTURE).keySet()) ns.add(id.getNamespace());
        } catch (Exception ignored) {
        }
        // Les dimensions d'un mod apparaissent aussi, même si le mod n'ajoute ni objet ni bloc.
        for (ResourceKey<Level> key : server.levelKeys()) {
            ns.add(key.location().getNamespace());
        }
        // Removes the fixed never-locked namespaces, then the mods ignored in the config, then
        // built-in free ones. A mod caught by any of these is never detected and therefore never
        // sealed.
        ns.removeAll(NEVER);
        ns.removeAll(DaysConfig.IGNORED);
        ns.removeIf(DaysGates::builtinFree);
        // An immutable copy, so callers cannot alter the cache.
        detected = List.copyOf(ns);
        ForgottenGates.LOG.info("Mode jours : {} mods détectés", detected.size());
        return detected;
    }

    /** Dépendances obligatoires entre deux mods détectés (graphe pour l'héritage). */
    public static List<String> parents(MinecraftServer server, String id) {
        // Built once over the detected set. Only REQUIRED dependencies that are themselves
        // detected count; self-references and duplicates are skipped, so a mod that depends only
        // on free libraries has no parents.
        if (parents == null) {
            Map<String, List<String>> m = new HashMap<>();
            Set<String> det = new HashSet<>(detected(server));
            for (String mod : det) {
                List<String> ps = new ArrayList<>();
                // A namespace with no matching loaded mod container gets no entry.
                ModList.get().getModContainerById(mod).ifPresent(c -> {
                    for (IModInfo.ModVersion dep : c.getModInfo().getDependencies()) {
                        String pid = dep.getModId();
                        if (dep.getType() == IModInfo.DependencyType.REQUIRED
                            && det.contains(pid) && !pid.equals(mod) && !ps.contains(pid)) {
                            ps.add(pid);
                        }
                    }
                });
                // Only mods that have parents are stored; lookups for other mods fall back to an
                // empty list.
                if (!ps.isEmpty()) m.put(mod, ps);
            }
            parents = m;
        }
        return parents.getOrDefault(id, List.of());
    }

    /** Attente effective = max(réglage propre, tous les parents). Réglage 0 ne descend pas sous un parent. */
    public static int effDays(MinecraftServer server, Map<String, Integer> days, Map<String, String> adv, String id) {
        // A child set to 0 days whose parent waits 5 gets an effective wait of 5, so it never
        // opens before its parent.
        return effDays(server, days, adv, id, 0);
    }

    private static int effDays(MinecraftServer server, Map<String, Integer> days, Map<String, String> adv, String id, int depth) {
        // A mod bound to an advancement contributes 0 days of its own, but its parents' waits
        // still apply.
        int own = adv.containsKey(id) ? 0 : days.getOrDefault(id, 0);
        // The depth cap stops the recursion on dependency cycles; past 16 levels only the mod's
        // own value counts.
        if (depth > 16) return own;
        for (String p : parents(server, id)) own = Math.max(own, effDays(server, days, adv, p, depth + 1));
        return own;
    }

    /** Succès réellement requis = le sien s'il en a un, plus ceux des parents (hérités). */
    public static Set<String> advNeeded(MinecraftServer server, Map<String, String> adv, String id) {
        // A LinkedHashSet keeps the mod's own advancement first and drops duplicates shared by
        // several ancestors.
        Set<String> out = new LinkedHashSet<>();
        collectAdv(server, adv, id, out, 0);
        return out;
    }

    private static void collectAdv(MinecraftServer server, Map<String, String> adv, String id,
                                   Set<String> out, int depth) {
        String a = adv.get(id);
        if (a != null) out.add(a);
        // The own advancement is added before the depth check, so the deepest level still
        // contributes it.
        if (depth > 16) return;
        for (String p : parents(server, id)) collectAdv(server, adv, p, out, depth + 1);
    }

    /** Parent qui bloquera encore l'enfant à sa fin (pour le message), ou "". */
    public static String blockingParent(MinecraftServer server, Map<String, Integer> days,
                                        Map<String, String> adv, String id) {
        // Uses the same own-value rule as effDays. The first parent whose effective wait exceeds
        // this value, or that needs any advancement, is reported: own 3 with a parent at 7 names
        // that parent.
        int own = adv.containsKey(id) ? 0 : days.getOrDefault(id, 0);
        for (String p : parents(server, id)) {
            if (effDays(server, days, adv, p) > own || !advNeeded(server, adv, p).isEmpty()) {
                return displayName(p);
            }
        }
        return "";
    }

    public static String displayName(String ns) {
        // Falls back to the raw namespace when no mod container carries it.
        return ModList.get().getModContainerById(ns)
            .map(c -> c.getModInfo().getDisplayName()).orElse(ns);
    }

    /**
     * Returns the last computed set without recomputing, so it can lag behind until the next tick.
     */
    public static Set<String> sealedNow() {
        return sealed;
    }

    /** Ensemble scellé, recalculé au plus une fois par tick de serveur. */
    public static Set<String> current(MinecraftServer server) {
        // Compares against the server tick count, so several calls within one tick share a single
        // recomputation.
        if (computedAt != server.getTickCount()) tick(server);
        return sealed;
    }

    /** Recalcule l'ensemble scellé et annonce les ruptures de scellés. */
    public static void tick(MinecraftServer server) {
        // Stamped before the work, so current() in the same tick reuses this result.
        computedAt = server.getTickCount();
        DaysData d = data(server);
        long day = elapsed(server);
        Set<String> installed = new HashSet<>(detected(server));
        Set<String> now = new HashSet<>();
        // Iterates the saved entries rather than detection, so values of uninstalled mods stay in
        // the save but are skipped.
        for (Map.Entry<String, Integer> e : d.days.entrySet()) {
            String id = e.getKey(); // ne touche qu'à ce qui est installé (garde l'historique des autres)
            if (!installed.contains(id)) continue;
            int wait = effDays(server, d.days, d.adv, id); // hérité : max avec les parents
            boolean advMode = d.adv.containsKey(id);
            // An effective wait of 0 or less means free from the start: the mod is neither sealed
            // nor announced.
            if (wait <= 0) continue; // 0 = libre
            // Still waiting, so the mod is sealed and any earlier announcement is withdrawn; with
            // a wait of 5 on day 3 it is sealed. Withdrawing lets a later opening be announced
            // again after the wait was raised.
            if (day < wait) {
                now.add(id);
                if (d.announced.remove(id)) d.setDirty();
                continue;
            }
            // Advancement-bound mods are never announced here. For day mods, announced.add returns
            // true only the first time, so the broadcast and unlock packets go out once per
            // opening.
            if (!advMode && d.announced.add(id)) {
                d.setDirty();
                server.getPlayerList().broadcastSystemMessage(
                    Component.translatable("forgotten_gates.days.broken",
                        Component.literal(displayName(id))
                            .withStyle(ChatFormatting.GOLD, ChatFormatting.BOLD),
                        wait).withStyle(ChatFormatting.GRAY), false);
                // scellé levé : prévient chaque joueur
                for (ServerPlayer p : server.getPlayerList().getPlayers())
                    PacketDistributor.sendToPlayer(p,
                        new UnlockPayload(id, displayName(id), (int) day, false));
            }
        }
        // Published in a single write after the loop.
        sealed = Set.copyOf(now);
        // quels mods ont au moins un succès requis
        Set<String> linked = new HashSet<>();
        // Recomputed every tick over installed mods, counting inherited advancements, for
        // couldBeSealed.
        for (String id : installed) if (!advNeeded(server, d.adv, id).isEmpty()) linked.add(id);
        advLinked = Set.copyOf(linked);
    }

    /** Mods liés à au moins un succès requis (propre ou hérité). */
    private static volatile Set<String> advLinked = Set.of();

    /** Un mod lié à un succès peut être scellé tant que ce succès n'est pas obtenu. */
    public static boolean couldBeSealed(String ns) {
        // Does not check whether an advancement is done; the per-player state comes from
        // advSealedFor.
        return sealed.contains(ns) || advLinked.contains(ns);
    }

    /** Applique le réglage issu de l'écran. values = id -> jours (0 = libre). */
    public static void apply(MinecraftServer server, Map<String, Integer> values, Map<String, String> advs) {
        // data() seeds missing mods first, so values for installed mods always land on an existing
        // entry.
        DaysData d = data(server);
        Set<String> installed = new HashSet<>(detected(server));
        long day = elapsed(server);
        for (Map.Entry<String, Integer> e : values.entrySet()) {
            String id = e.getKey();
            // Ids outside the detected set are ignored.
            if (!installed.contains(id)) continue;
            // Clamped to 0..100000 days: -4 becomes 0 and 250000 becomes 100000.
            int v = Math.max(0, Math.min(100000, e.getValue())); // 0 = déverrouillé d'office
            d.days.put(id, v);
            String a = advs.get(id);
            // An advancement is kept only if it is non-blank and parses as a resource id; anything
            // else clears advancement mode for that mod. Whether the advancement exists is not
            // checked here.
            if (a != null && !a.isBlank() && ResourceLocation.tryParse(a) != null) { // mode succès
                d.adv.put(id, a);
                d.announced.remove(id);
            } else {
                d.adv.remove(id);
                // annoncé d'office seulement si le mod est déjà ouvert (pas au déverrouillage en direct)
                if (v <= day && v > 0 && !sealed.contains(id)) d.announced.add(id);
            }
        }
        // Marks first-run setup as finished and flags the data for saving.
        d.setupDone = true;
        d.setDirty();
        // An immediate tick applies the new sealed set and its announcements without waiting for
        // the next server tick.
        tick(server);
    }

    /** Mods scellés (liés à des succès) que CE joueur n'a pas encore terminés. */
    public static Set<String> advSealedFor(ServerPlayer player) {
        DaysData d = DaysGates.data(player.server);
        // With no advancement bindings at all, nothing can be sealed by an advancement.
        if (d.adv.isEmpty()) return Set.of();
        Set<String> installed = new HashSet<>(detected(player.server));
        Set<String> out = new HashSet<>();
        for (String id : installed) {
            for (String a : advNeeded(player.server, d.adv, id)) {
                // Unknown advancements resolve to null and are skipped, so a binding to a missing
                // advancement never seals a mod.
                AdvancementHolder h = advancement(player.server, a);
                if (h != null && !player.getAdvancements().getOrStartProgress(h).isDone()) {
                    out.add(id);
                    // One unfinished advancement is enough, so the rest are not checked.
                    break;
                }
            }
        }
        return out;
    }

    /** Résolution d'un "namespace:path" vers le succès chargé, ou null. */
    public static AdvancementHolder advancement(
            MinecraftServer server, String id) {
        ResourceLocation rl = ResourceLocation.tryParse(id);
        // Returns null both for unparseable ids and for ids with no loaded advancement.
        return rl == null ? null : server.getAdvancements().get(rl);
    }

    /**
     * Clears every cache and set, so the next detected, parents and current calls rebuild from
     * scratch.
     */
    public static void reset() {
        sealed = Set.of();
        advLinked = Set.of();
        computedAt = Long.MIN_VALUE;
        detected = null;
        parents = null;
    }
}
