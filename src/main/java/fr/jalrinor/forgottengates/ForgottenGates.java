/*
 * Mod entry point: at construction it loads the lock settings, attaches the loot modifier register
 * to the mod event bus, and subscribes a handler for payload registration. The codec entry and the
 * network handlers take effect only when the loader later fires the matching registration events.
 * Each payload is bound to a client-side or server-side handler depending on its direction.
 */
package fr.jalrinor.forgottengates;

import com.mojang.serialization.MapCodec;

import fr.jalrinor.forgottengates.loot.RemoveLockedLootModifier;
import fr.jalrinor.forgottengates.net.HudInfoPayload;
import fr.jalrinor.forgottengates.net.LockSyncPayload;
import fr.jalrinor.forgottengates.net.OpenGatesPayload;
import fr.jalrinor.forgottengates.net.RandomizePayload;
import fr.jalrinor.forgottengates.net.RequestGatesPayload;
import fr.jalrinor.forgottengates.net.SaveGatesPayload;
import fr.jalrinor.forgottengates.net.SetupChoicePayload;
import fr.jalrinor.forgottengates.net.SetupPromptPayload;
import fr.jalrinor.forgottengates.net.UnlockPayload;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.loot.IGlobalLootModifier;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Mod(ForgottenGates.MOD_ID)
public class ForgottenGates {

    /**
     * Also the namespace that DaysGates never locks and the namespace of the registry entry below.
     */
    public static final String MOD_ID = "forgotten_gates";
    /**
     * Shared logger used by DaysConfig and DaysGates.
     */
    public static final Logger LOG = LoggerFactory.getLogger("ForgottenGates");

    /**
     * Deferred register for global loot modifier codecs under this mod's namespace. It does
     * nothing until it is attached to the mod bus in the constructor.
     */
    public static final DeferredRegister<MapCodec<? extends IGlobalLootModifier>> LOOT_MODIFIERS =
        DeferredRegister.create(NeoForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS, MOD_ID);

    /**
     * Registers the codec as "remove_locked", so loot modifier definitions refer to it as
     * forgotten_gates:remove_locked.
     */
    public static final DeferredHolder<MapCodec<? extends IGlobalLootModifier>,
        MapCodec<RemoveLockedLootModifier>> REMOVE_LOCKED =
        LOOT_MODIFIERS.register("remove_locked", () -> RemoveLockedLootModifier.CODEC);

    public ForgottenGates(final IEventBus modBus) {
        // Runs at construction, before the registry and payload events below fire.
        LockConfig.load();
        LOOT_MODIFIERS.register(modBus);
        // Handlers are attached inside the payload registration event rather than registered
        // directly here.
        modBus.addListener(ForgottenGates::registerPayloads);
    }

    private static void registerPayloads(final RegisterPayloadHandlersEvent event) {
        // Every payload below is registered under this version string.
        final PayloadRegistrar registrar = event.registrar("7");
        // playToClient payloads travel from server to client and playToServer the reverse;
        // UnlockPayload, sent by DaysGates.tick and ServerEvents.onAdvancement, is client-bound.
        registrar.playToClient(LockSyncPayload.TYPE, LockSyncPayload.STREAM_CODEC,
            (payload, context) -> LockSyncPayload.handleOnClient(payload, context));
        registrar.playToClient(OpenGatesPayload.TYPE, OpenGatesPayload.STREAM_CODEC,
            (payload, context) -> OpenGatesPayload.handleOnClient(payload, context));
        registrar.playToServer(RequestGatesPayload.TYPE, RequestGatesPayload.STREAM_CODEC,
            (payload, context) -> RequestGatesPayload.handleOnServer(payload, context));
        registrar.playToServer(SaveGatesPayload.TYPE, SaveGatesPayload.STREAM_CODEC,
            (payload, context) -> SaveGatesPayload.handleOnServer(payload, context));
        registrar.playToServer(RandomizePayload.TYPE, RandomizePayload.STREAM_CODEC,
            (payload, context) -> RandomizePayload.handleOnServer(payload, context));
        registrar.playToClient(SetupPromptPayload.TYPE, SetupPromptPayload.STREAM_CODEC,
            (payload, context) -> SetupPromptPayload.handleOnClient(payload, context));
        registrar.playToClient(UnlockPayload.TYPE, UnlockPayload.STREAM_CODEC,
            (payload, context) -> UnlockPayload.handleOnClient(payload, context));
        registrar.playToClient(HudInfoPayload.TYPE,
            HudInfoPayload.STREAM_CODEC,
            (payload, context) -> HudInfoPayload
                .handleOnClient(payload, context));
        registrar.playToServer(SetupChoicePayload.TYPE,
            SetupChoicePayload.STREAM_CODEC,
            (payload, context) -> SetupChoicePayload
                .handleOnServer(payload, context));
    }
}
