package fr.jalrinor.forgottengates;

import dev.ftb.mods.ftbteams.api.FTBTeamsAPI;
import dev.ftb.mods.ftbteams.api.Team;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;

/**
 * Broadcast to the server when a team/player has just unlocked a new portal.
 * State is keyed by FTB Teams id when the player is in a team, otherwise by
 * the player's UUID.
 *
 * The very first time we observe a given key we snapshot the current state
 * so already-completed quests are NOT announced. The snapshots belong to one
 * world and are dropped when its server stops.
 */
@EventBusSubscriber(modid = "forgotten_gates", bus = EventBusSubscriber.Bus.GAME)
public final class Announcer {
    private static final Map<UUID, Set<String>> KNOWN = new ConcurrentHashMap<>();

    private Announcer() {}

    @SubscribeEvent
    public static void onServerStopped(ServerStoppedEvent event) {
        KNOWN.clear();
    }

    static void check(ServerPlayer player, Set<String> unlockedQuests) {
        Team team = null;
        try {
            if (FTBTeamsAPI.api() != null && FTBTeamsAPI.api().isManagerLoaded()) {
                team = FTBTeamsAPI.api().getManager().getTeamForPlayer(player).orElse(null);
            }
        } catch (Throwable ignored) {}
        UUID key = team != null ? team.getId() : player.getUUID();

        Set<String> known = KNOWN.get(key);
        if (known == null) {
            KNOWN.put(key, new HashSet<>(unlockedQuests)); // silently initialize
            return;
        }

        for (LockConfig.Entry e : LockConfig.ENTRIES) {
            if (unlockedQuests.contains(e.quest()) && !known.contains(e.quest())) {
                known.add(e.quest());
                if (e.jeiOnly()) continue; // JEI-only entries: no chat announce
                MutableComponent msg = Component.literal("✦ ").withStyle(ChatFormatting.GOLD)
                    .append(Component.literal(player.getGameProfile().getName()).withStyle(ChatFormatting.YELLOW));
                if (team != null && team.isPartyTeam()) {
                    msg.append(Component.literal(" (équipe ").withStyle(ChatFormatting.GRAY))
                       .append(team.getColoredName())
                       .append(Component.literal(")").withStyle(ChatFormatting.GRAY));
                }
                msg.append(Component.literal(" a brisé le sceau : ").withStyle(ChatFormatting.GRAY))
                   .append(Component.literal(e.name()).withStyle(ChatFormatting.GOLD, ChatFormatting.BOLD))
                   .append(Component.literal(" !").withStyle(ChatFormatting.GRAY));
                player.server.getPlayerList().broadcastSystemMessage(msg, false);
            }
        }
    }
}
