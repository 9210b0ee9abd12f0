/*
 * Server side of the gate editor: it builds a per-gate view and sends it to a player, then applies
 * the settings sent back. Each view row carries the delay, the trigger advancement, the resolved
 * title, description, icon and tab, and the unlock state. canEdit guards every entry point that
 * changes data. save and setupChoice write through DaysGates.apply and then resync every online
 * player. randomize only sends a proposal flagged as such, so stored data stays unchanged until a
 * later save. remindSetup prompts editors for as long as setupDone is false.
 */
package fr.jalrinor.forgottengates;

import fr.jalrinor.forgottengates.net.OpenGatesPayload;
import fr.jalrinor.forgottengates.net.SaveGatesPayload;
import fr.jalrinor.forgottengates.net.SetupChoicePayload;
import fr.jalrinor.forgottengates.net.SetupPromptPayload;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementType;
import net.minecraft.advancements.DisplayInfo;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;

/** Ouvre l'éditeur des portes et applique ses changements. */
public final class GatesMenu {
    private GatesMenu() {}

    /** Qui édite : un OP ; en solo, le propriétaire tant que la configuration n'est pas faite. */
    public static boolean canEdit(ServerPlayer sp) {
        // Permission level 2 always allows editing. Otherwise only the singleplayer owner may
        // edit, and only until setupDone becomes true.
        if (sp.hasPermissions(2)) return true;
        return sp.server.isSingleplayerOwner(sp.getGameProfile()) && !DaysGates.data(sp.server).setupDone;
    }

    public static void open(ServerPlayer sp) {
        DaysData d = DaysGates.data(sp.server);
        send(sp, d.days, d.adv, false);
    }

    /**
     * days and adv may be the stored maps or an unsaved proposal, and rows are computed from them.
     * The per-player unlock check still compares against the stored d.adv, so a proposed trigger
     * that differs from it shows as unlocked only when its advancement cannot be resolved.
     */
    private static void send(ServerPlayer sp, Map<String, Integer> days, Map<String, String> adv, boolean proposal) {
        MinecraftServer server = sp.server;
        int elapsed = (int) Math.min(Integer.MAX_VALUE, DaysGates.elapsed(server));
        DaysData d = DaysGates.data(server);
        List<OpenGatesPayload.Row> rows = new ArrayList<>();
        // Iterates detected gates only. A gate missing from days defaults to 0 waiting days, and
        // one missing from adv gets an empty trigger.
        for (String id : DaysGates.detected(server)) {
            int wait = days.getOrDefault(id, 0);
            String a = adv.getOrDefault(id, "");
            int eff = DaysGates.effDays(server, days, adv, id);
            String parent = DaysGates.blockingParent(server, days, adv, id);
            // tout ce qu'il faut pour rendre la carte en GUI, résolu côté serveur (titre, description, icône, onglet)
            String title = "", desc = "", icon = "", tabTitle = "";
            boolean unlocked;
            if (a.isEmpty()) {
                unlocked = eff <= elapsed;                  // sans succès : seul le délai compte
            } else {
                AdvancementHolder h = DaysGates.advancement(server, a);
                title = titleJson(server, h, a);
                if (h != null && h.value().display().isPresent()) {
                    DisplayInfo disp = h.value().display().get();
                    desc = json(server, disp.getDescription());
                    // The icon is sent as the item's registry key string.
                    icon = BuiltInRegistries.ITEM.getKey(disp.getIcon().getItem()).toString();
                    // remonte à la racine pour le titre de l'onglet
                    AdvancementHolder root = h;
                    // Walks up the parent chain, capped at 64 steps, which bounds the walk even if
                    // parents form a loop. A parent id that cannot be found stops the walk at the
                    // last holder reached.
                    for (int guard = 0; guard < 64 && root.value().parent().isPresent(); guard++) {
                        AdvancementHolder p = server.getAdvancements().get(root.value().parent().get());
                        if (p == null) break;
                        root = p;
                    }
                    tabTitle = root.value().display().map(x -> json(server, x.getTitle())).orElse("");
                }
                // An unresolvable advancement id counts as satisfied. Otherwise the trigger must
                // match the stored one and be completed by this player.
                unlocked = h == null || (a.equals(d.adv.get(id)) && sp.getAdvancements().getOrStartProgress(h).isDone());
            }
            // The open flag combines the trigger state with the delay and with all other required
            // advancements. For example, a completed trigger with eff 10 at day 7 still shows as
            // closed.
            rows.add(new OpenGatesPayload.Row(id, DaysGates.displayName(id), wait,
                    unlocked && eff <= elapsed && parentAdvDone(sp, adv, id, a), a, title, desc, icon, tabTitle, parent, eff));
        }
        // Sorted case-insensitively by display name using Locale.ROOT, so the order does not
        // depend on the server locale.
        rows.sort(Comparator.comparing(r -> r.name().toLowerCase(Locale.ROOT)));
        // tout le monde voit la vue ; seul un éditeur reçoit la liste des succès proposés comme déclencheurs
        boolean edit = canEdit(sp);
        List<OpenGatesPayload.Adv> advs = new ArrayList<>();
        if (edit) {
            for (AdvancementHolder h : AdvGraph.candidates(server, true)) {
                // Only a CHALLENGE-type display marks a candidate as a challenge; a candidate
                // without a display counts as false.
                boolean challenge = h.value().display().map(x -> x.getType() == AdvancementType.CHALLENGE).orElse(false);
                advs.add(new OpenGatesPayload.Adv(h.id().toString(), titleJson(server, h, h.id().toString()), challenge));
            }
        }
        PacketDistributor.sendToPlayer(sp, new OpenGatesPayload(elapsed, edit, proposal,
                DaysConfig.randomMinDays, DaysConfig.randomMaxDays, rows, advs));
    }

    /** Les succès requis par la porte (hors le sien) sont-ils tous obtenus. */
    private static boolean parentAdvDone(ServerPlayer sp, Map<String, String> adv, String id, String own) {
        // A required id that does not resolve to an advancement is ignored instead of blocking the
        // gate.
        for (String a : DaysGates.advNeeded(sp.server, adv, id)) {
            if (a.equals(own)) continue; // celui de la porte elle-même, déjà jugé dans son statut
            AdvancementHolder h = DaysGates.advancement(sp.server, a);
            if (h != null && !sp.getAdvancements().getOrStartProgress(h).isDone()) return false;
        }
        return true;
    }

    private static String json(MinecraftServer server, Component c) {
        // A serialization failure yields an empty string instead of propagating.
        try { return Component.Serializer.toJson(c, server.registryAccess()); } catch (Exception e) { return ""; }
    }

    /**
     * Uses the literal fallback text when the holder is null, has no display, or its title fails
     * to serialize.
     */
    private static String titleJson(MinecraftServer server, AdvancementHolder h, String fallback) {
        Component title = h == null ? Component.literal(fallback)
                : h.value().display().map(x -> x.getTitle()).orElse(Component.literal(fallback));
        try { return Component.Serializer.toJson(title, server.registryAccess()); }
        catch (Exception e) { return Component.Serializer.toJson(Component.literal(fallback), server.registryAccess()); }
    }

    /** Applique les réglages reçus, si le joueur peut éditer. */
    public static void save(ServerPlayer sp, List<SaveGatesPayload.Setting> settings) {
        if (!canEdit(sp)) {
            sp.sendSystemMessage(Component.translatable("forgotten_gates.no_permission").withStyle(ChatFormatting.RED));
            return;
        }
        // Rebuilds both maps from the payload. A duplicate id keeps its last setting, and a blank
        // trigger creates no entry, leaving that gate delay-only.
        Map<String, Integer> values = new HashMap<>();
        Map<String, String> advs = new HashMap<>();
        for (SaveGatesPayload.Setting s : settings) {
            values.put(s.id(), s.days());
            if (!s.adv().isBlank()) advs.put(s.id(), s.adv().trim());
        }
        DaysGates.apply(sp.server, values, advs);
        // Every online player is resynced, because the new settings affect all of them and not
        // just the editor.
        for (ServerPlayer p : sp.server.getPlayerList().getPlayers()) ServerEvents.sync(p, false);
        sp.sendSystemMessage(Component.translatable("forgotten_gates.gui.saved").withStyle(ChatFormatting.GREEN));
        // Reads the stored map after apply, so the warning reflects what was actually saved.
        warnImpossible(sp, DaysGates.data(sp.server).adv);
        ForgottenGates.LOG.info("{} a modifié les sceaux du monde", sp.getGameProfile().getName());
    }

    /** Annonce les portes rendues impossibles par les déclencheurs choisis. */
    private static void warnImpossible(ServerPlayer sp, Map<String, String> adv) {
        Set<String> bad = AdvGraph.impossible(sp.server, adv);
        if (bad.isEmpty()) return;
        List<String> names = new ArrayList<>();
        for (String m : bad) names.add(DaysGates.displayName(m));
        sp.sendSystemMessage(Component.translatable("forgotten_gates.gui.loop", String.join(", ", names))
                .withStyle(ChatFormatting.GOLD));
    }

    /**
     * Calcule une proposition au hasard et la renvoie à l'éditeur, sans l'appliquer. Elle n'est appliquée que si
     * l'éditeur l'enregistre (save).
     */
    public static void randomize(ServerPlayer sp, int mode, int min, int max) {
        if (!canEdit(sp)) {
            sp.sendSystemMessage(Component.translatable("forgotten_gates.no_permission").withStyle(ChatFormatting.RED));
            return;
        }
        // The proposal goes to send with proposal set to true; nothing is stored here.
        AdvGraph.Proposal p = AdvGraph.randomize(sp.server, mode, min, max);
        send(sp, p.days(), p.adv(), true);
    }

    /** Rappel de configuration, pour qui peut éditer, tant qu'elle n'est pas faite. */
    static void remindSetup(ServerPlayer sp) {
        // Stays silent if reminders are disabled in the config, if the player cannot edit, or if
        // setup is already done.
        if (!DaysConfig.setupReminder || !canEdit(sp)) return;
        DaysData d = DaysGates.data(sp.server);
        if (d.setupDone) return;
        int count = DaysGates.detected(sp.server).size();
        PacketDistributor.sendToPlayer(sp, new SetupPromptPayload(count, DaysConfig.defaultDays,
                DaysConfig.randomMinDays, DaysConfig.randomMaxDays));
        // The message is clickable and runs /gates, which lets the player reach the editor
        // directly from chat.
        sp.sendSystemMessage(Component.translatable("forgotten_gates.days.setup", count)
                .withStyle(s -> s.withColor(ChatFormatting.GOLD).withUnderlined(true)
                        .withClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/gates"))));
    }

    /** Choix posé à la fenêtre de première configuration, appliqué tout de suite puis remis à l'éditeur. */
    public static void setupChoice(ServerPlayer sp, int choice, int min, int max) {
        if (!canEdit(sp)) {
            sp.sendSystemMessage(Component.translatable("forgotten_gates.no_permission").withStyle(ChatFormatting.RED));
            return;
        }
        MinecraftServer server = sp.server;
        if (choice == SetupChoicePayload.MANUAL) { // ouvre l'éditeur sans rien appliquer
            open(sp);
            return;
        }
        Map<String, Integer> days = new HashMap<>();
        Map<String, String> adv = new HashMap<>();
        switch (choice) {
            case SetupChoicePayload.RANDOM_DAYS, SetupChoicePayload.RANDOM_ADV,
                    SetupChoicePayload.CHAOS -> { // tirage au hasard selon le mode choisi
                // Choices 0, 1 and 2 map one-to-one to randomizer modes 0, 1 and 2.
                int mode = choice == SetupChoicePayload.RANDOM_DAYS ? AdvGraph.MODE_DAYS
                        : choice == SetupChoicePayload.RANDOM_ADV ? AdvGraph.MODE_ADVANCEMENTS : AdvGraph.MODE_CHAOS;
                AdvGraph.Proposal p = AdvGraph.randomize(server, mode, min, max);
                days.putAll(p.days());
                adv.putAll(p.adv());
            }
            case SetupChoicePayload.ALL_FREE -> { // tout ouvert tout de suite (0 jour)
                for (String id : DaysGates.detected(server)) days.put(id, 0);
            }
            // Any other choice, including 3 and out-of-range values, applies min to every gate,
            // with negatives clamped to 0. For example, min -4 gives 0 days.
            default -> { // même délai pour tous (min jours)
                int v = Math.max(0, min);
                for (String id : DaysGates.detected(server)) days.put(id, v);
            }
        }
        // Unlike randomize, this applies immediately. adv stays empty except for the randomized
        // choices, so choices 4 and the default remove every trigger.
        DaysGates.apply(server, days, adv);
        for (ServerPlayer p : server.getPlayerList().getPlayers()) ServerEvents.sync(p, false);
        sp.sendSystemMessage(Component.translatable("forgotten_gates.setup.done").withStyle(ChatFormatting.GREEN));
        open(sp); // le réglage s'applique tout de suite : on montre le résultat
    }
}
