/*
 * Registers the /gates command and its skraumlock alias. Running /gates syncs the caller's locks,
 * opens the gates menu and grants the "consult" criterion of the mod's "registre" advancement. The
 * reload subcommand needs permission level 2; it reloads the config, resets DaysGates and
 * AdvGraph, then resyncs every online player.
 */
package fr.jalrinor.forgottengates;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

public final class RegistryCommand {
    public static final ResourceLocation ADVANCEMENT =
            ResourceLocation.fromNamespaceAndPath(ForgottenGates.MOD_ID, "registre");

    private RegistryCommand() {}

    public static void register(CommandDispatcher<CommandSourceStack> d) {
        var root = d.register(Commands.literal("gates")
                .executes(ctx -> show(ctx.getSource()))
                .then(Commands.literal("reload")
                        .requires(s -> s.hasPermission(2))
                        .executes(ctx -> {
                            // Config is loaded before the resets and syncs so they rebuild from
                            // the new values.
                            LockConfig.load();
                            DaysGates.reset();
                            AdvGraph.reset();
                            for (ServerPlayer sp : ctx.getSource().getServer().getPlayerList().getPlayers()) {
                                // Each online player is resynced so the new config applies without
                                // reconnecting.
                                ServerEvents.sync(sp, true);
                            }
                            ctx.getSource().sendSuccess(
                                    () -> Component.literal("The Forgotten Gates : configuration rechargée."),
                                    true);
                            return 1;
                        })));
        // Alias de /gates.
        d.register(Commands.literal("skraumlock").executes(ctx -> show(ctx.getSource())).redirect(root));
    }

    private static int show(CommandSourceStack src) throws CommandSyntaxException {
        // Throws for non-player sources such as the console, so the command fails there.
        ServerPlayer sp = src.getPlayerOrException();
        ServerEvents.sync(sp, false);
        GatesMenu.open(sp);
        AdvancementHolder adv = sp.server.getAdvancements().get(ADVANCEMENT);
        // get returns null when no advancement has this id; then nothing is awarded.
        if (adv != null) sp.getAdvancements().award(adv, "consult");
        return 1;
    }
}
