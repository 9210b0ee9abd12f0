/*
 * Builds and pushes the HUD payload to clients: the current elapsed day plus the upcoming
 * delay-only gates. sendAll computes the list once and sends the same payload to every online
 * player, while send rebuilds it for one player. Both clamp the long day count to
 * Integer.MAX_VALUE before casting, so the cast never wraps.
 */
package fr.jalrinor.forgottengates;

import fr.jalrinor.forgottengates.net.HudInfoPayload;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;

/** Pousse le HUD joueur (jour courant + prochaines portes). */
public final class GatesHud {
    private GatesHud() {}

    public static void sendAll(MinecraftServer server) {
        List<HudInfoPayload.Next> next = upcoming(server);
        int day = (int) Math.min(Integer.MAX_VALUE, DaysGates.elapsed(server));
        for (ServerPlayer p : server.getPlayerList().getPlayers())
            PacketDistributor.sendToPlayer(p, new HudInfoPayload(day, next));
    }

    public static void send(ServerPlayer sp) {
        PacketDistributor.sendToPlayer(sp, new HudInfoPayload((int) Math.min(Integer.MAX_VALUE,
                DaysGates.elapsed(sp.server)), upcoming(sp.server)));
    }

    /** Prochaines portes à délai (hors portes à succès), classées par échéance, 12 au plus. */
    static List<HudInfoPayload.Next> upcoming(MinecraftServer server) {
        DaysData d = DaysGates.data(server);
        long day = DaysGates.elapsed(server);
        Set<String> installed = new HashSet<>(DaysGates.detected(server));
        List<HudInfoPayload.Next> out = new ArrayList<>();
        for (Map.Entry<String, Integer> e : d.days.entrySet()) {
            // Only gates in detected(server) that have no trigger are listed. A gate with an entry
            // in d.adv is skipped even if its delay is still pending.
            if (!installed.contains(e.getKey())) continue;
            if (d.adv.containsKey(e.getKey())) continue;
            int eff = DaysGates.effDays(server, d.days, d.adv, e.getKey());
            // The comparison is strict: a gate whose effective day equals today (eff 5, day 5) is
            // already open and is dropped.
            if (eff > day) out.add(new HudInfoPayload.Next(e.getKey(), DaysGates.displayName(e.getKey()), eff));
        }
        out.sort(Comparator.comparingInt(HudInfoPayload.Next::at).thenComparing(HudInfoPayload.Next::name));
        // Ties on the same day sort by name. Taking the first 12 copies into a new list rather
        // than returning a subList view.
        return out.size() > 12 ? new ArrayList<>(out.subList(0, 12)) : out;
    }
}
