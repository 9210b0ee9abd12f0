package fr.jalrinor.forgottengates;

import com.google.gson.JsonElement;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.JsonOps;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Random;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementType;
import net.minecraft.advancements.Criterion;
import net.minecraft.advancements.DisplayInfo;
import net.minecraft.resources.RegistryOps;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;

/**
 * Dépendances des succès (déduites du JSON des critères) et tirage aléatoire non circulaire.
 */
public final class AdvGraph {

    /** Mode de répartition automatique. */
    public static final int MODE_DAYS = 0;
    public static final int MODE_ADVANCEMENTS = 1;
    public static final int MODE_CHAOS = 2;

    private static final Pattern NAMESPACE = Pattern.compile("\"#?([a-z0-9_.\\-]+):[a-z0-9_./\\-]+\"");

    /** Cache : succès -> ensemble de namespaces dont il dépend (transitivement). */
    private static Map<ResourceLocation, Set<String>> deps;

    private AdvGraph() {
    }

    public static void reset() {
        deps = null;
    }

    /** Succès proposables (visibles, non secrets, non recette, défis en option), triés. */
    public static List<AdvancementHolder> candidates(MinecraftServer server, boolean includeChallenges) {
        List<AdvancementHolder> out = new ArrayList<>();
        for (AdvancementHolder h : server.getAdvancements().getAllAdvancements()) {
            Optional<DisplayInfo> d = h.value().display();
            if (d.isEmpty() || d.get().isHidden() || h.id().getPath().startsWith("recipes/")) {
                continue;
            }
            if (!includeChallenges && d.get().getType() == AdvancementType.CHALLENGE) {
                continue;
            }
            out.add(h);
        }
        out.sort(Comparator.comparing(h -> h.id().toString()));
        return out;
    }

    /** Namespaces (mods) dont `id` dépend, succès parents inclus. */
    public static Set<String> depsOf(MinecraftServer server, ResourceLocation id) {
        Map<ResourceLocation, Set<String>> all = deps(server);
        Set<String> s = all.get(id);
        return s == null ? Set.of(id.getNamespace()) : s;
    }

    private static Map<ResourceLocation, Set<String>> deps(MinecraftServer server) {
        if (deps != null) {
            return deps;
        }
        Map<ResourceLocation, Set<String>> memo = new HashMap<>();
        Set<String> mods = new HashSet<>(DaysGates.detected(server));
        RegistryOps<JsonElement> ops = server.registryAccess().createSerializationContext(JsonOps.INSTANCE);
        for (AdvancementHolder h : server.getAdvancements().getAllAdvancements()) {
            compute(server, h.id(), memo, mods, ops, new HashSet<>());
        }
        deps = memo;
        return memo;
    }

    private static Set<String> compute(MinecraftServer server, ResourceLocation id,
            Map<ResourceLocation, Set<String>> memo, Set<String> mods, DynamicOps<JsonElement> ops,
            Set<ResourceLocation> visiting) {
        Set<String> known = memo.get(id);
        if (known != null) {
            return known;
        }
        Set<String> out = new HashSet<>();
        if (mods.contains(id.getNamespace())) {
            out.add(id.getNamespace());
        }
        AdvancementHolder h = server.getAdvancements().get(id);
        if (h != null && visiting.add(id)) {
            for (Criterion<?> c : h.value().criteria().values()) {
                try {
                    String json = Criterion.CODEC.encodeStart(ops, c).getOrThrow().toString();
                    Matcher m = NAMESPACE.matcher(json);
                    while (m.find()) {
                        if (mods.contains(m.group(1))) {
                            out.add(m.group(1));
                        }
                    }
                } catch (Exception ignored) {
                }
            }
            h.value().parent().ifPresent(p -> out.addAll(compute(server, p, memo, mods, ops, visiting)));
        }
        Set<String> result = Set.copyOf(out);
        memo.put(id, result);
        return result;
    }

    // --- Randomisation ---

    public record Proposal(Map<String, Integer> days, Map<String, String> adv) {
    }

    /** Tire une répartition au hasard selon le mode. */
    public static Proposal randomize(MinecraftServer server, int mode, int min, int max) {
        Random rnd = new Random();
        int lo = Math.max(0, Math.min(min, max));
        int hi = Math.max(lo, Math.max(min, max));
        List<String> mods = new ArrayList<>(DaysGates.detected(server));
        Collections.shuffle(mods, rnd);

        Map<String, Integer> days = new HashMap<>();
        Map<String, String> adv = new HashMap<>();
        List<String> advMods = new ArrayList<>();

        for (String m : mods) {
            boolean useAdv = switch (mode) {
                case MODE_ADVANCEMENTS -> true;
                case MODE_CHAOS -> rnd.nextInt(100) < DaysConfig.chaosAdvancementChance;
                default -> false;
            };
            days.put(m, lo + rnd.nextInt(hi - lo + 1));
            if (useAdv) {
                advMods.add(m);
            }
        }

        // Chaque succès tiré ne dépend que de mods réglés en jours ou déjà traités : aucun cycle.
        // On préfère un succès pas encore utilisé ; sans candidat, le mod reste réglé en jours.
        Set<String> available = new HashSet<>(mods);
        available.removeAll(advMods);
        List<AdvancementHolder> pool = candidates(server, DaysConfig.randomChallenges);
        Set<ResourceLocation> used = new HashSet<>();
        for (String m : advMods) {
            List<AdvancementHolder> ok = new ArrayList<>();
            List<AdvancementHolder> okUnused = new ArrayList<>();
            for (AdvancementHolder h : pool) {
                Set<String> need = depsOf(server, h.id());
                if (!need.contains(m) && available.containsAll(need)) {
                    ok.add(h);
                    if (!used.contains(h.id())) {
                        okUnused.add(h);
                    }
                }
            }
            List<AdvancementHolder> from = okUnused.isEmpty() ? ok : okUnused;
            if (from.isEmpty()) {
                available.add(m);
                continue;
            }
            AdvancementHolder pick = from.get(rnd.nextInt(from.size()));
            adv.put(m, pick.id().toString());
            used.add(pick.id());
            available.add(m);
        }
        return new Proposal(days, adv);
    }

    /**
     * Filet de sécurité : un mod lié à un succès est "impossible" s'il appartient à un cycle de
     * dépendances entre mods liés à des succès (chacun attend que l'autre se brise).
     */
    public static Set<String> impossible(MinecraftServer server, Map<String, String> adv) {
        // Graphe orienté : mod -> mods liés à un succès dont dépend son propre succès.
        Map<String, Set<String>> edges = new HashMap<>();
        for (Map.Entry<String, String> e : adv.entrySet()) {
            ResourceLocation rl = ResourceLocation.tryParse(e.getValue());
            if (rl == null) {
                continue;
            }
            Set<String> need = new HashSet<>(depsOf(server, rl));
            need.retainAll(adv.keySet());
            edges.put(e.getKey(), need);
        }
        // Un mod est invalide s'il se trouve dans un cycle de ce graphe. Chaque départ repart d'un
        // état vierge : un mod du cycle déjà fini par un raccourci n'y cache plus les autres.
        Set<String> bad = new TreeSet<>();
        Deque<String> stack = new ArrayDeque<>();
        for (String start : edges.keySet()) {
            Map<String, Integer> state = new HashMap<>(); // absent blanc, 1 gris, 2 noir
            dfs(start, edges, state, stack, bad);
        }
        return bad;
    }

    private static void dfs(String n, Map<String, Set<String>> edges, Map<String, Integer> state,
            Deque<String> stack, Set<String> bad) {
        Integer s = state.get(n);
        if (s != null && s == 2) {
            return;
        }
        if (s != null && s == 1) {
            // Cycle : tout ce qui est sur la pile depuis n, jusqu'à n compris.
            boolean in = false;
            Iterator<String> it = stack.descendingIterator();
            while (it.hasNext()) {
                String x = it.next();
                if (x.equals(n)) {
                    in = true;
                }
                if (in) {
                    bad.add(x);
                }
            }
            return;
        }
        state.put(n, 1);
        stack.push(n);
        for (String next : edges.getOrDefault(n, Set.of())) {
            dfs(next, edges, state, stack, bad);
        }
        stack.pop();
        state.put(n, 2);
    }
}
