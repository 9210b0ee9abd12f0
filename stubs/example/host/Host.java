// Example host: a stand-in for the part NeoForge's loader and Minecraft's integrated server and client play.
// Loading (once per JVM, as a game launch): the installed mods and their content from a world file, the mod
// constructed on a mod bus, its @EventBusSubscriber classes registered, the registration events posted, its loot
// modifier data read, JEI's runtime handed to its @JeiPlugin. A world (new Host): a server with one player and
// the client joined to it, driven tick by tick. Used by ExampleHost and by the tests.
package example.host;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;
import com.mojang.serialization.JsonOps;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.library.PlainJeiRuntime;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.level.storage.loot.LootContext;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.fml.loading.moddiscovery.ModInfo;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.loot.IGlobalLootModifier;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforgespi.language.IModInfo;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class Host {
    public static final IEventBus MOD_BUS = BusBuilder.builder().build();
    public static final List<IGlobalLootModifier> LOOT_MODIFIERS = new ArrayList<>();
    /** JEI's runtime, when jei is among the installed mods. */
    public static PlainJeiRuntime jei;
    private static JsonObject world;

    public final MinecraftServer server;
    public final ServerPlayer player;
    public final Minecraft mc = Minecraft.getInstance();

    // ---- Loading ----

    /** Loads the mods once per JVM; a second call keeps the first launch. */
    public static synchronized void load(Path worldFile, Path runDir) {
        if (world != null) return;
        try {
            world = JsonParser.parseString(Files.readString(worldFile)).getAsJsonObject();
            FMLPaths.CONFIGDIR.set(runDir.resolve("config"));
            // Minecraft's bootstrap: vanilla content is registered before any mod's.
            List.of(Items.AIR, Blocks.AIR, EntityType.PLAYER);
            for (JsonElement e : array(world, "mods")) install(e.getAsJsonObject());
            List<Class<?>> classes = classes();
            for (Class<?> c : classes) {
                Mod mod = c.getAnnotation(Mod.class);
                if (mod == null) continue;
                ModList.get().add(new ModInfo(mod.value(), displayName(mod.value()), List.of()));
                // Only a constructor taking the IEventBus alone is looked up, whereas NeoForge
                // also accepts @Mod constructors that take a ModContainer or Dist; such a mod ends
                // in the IllegalStateException below.
                c.getConstructor(IEventBus.class).newInstance(MOD_BUS);
            }
            for (Class<?> c : classes) {
                EventBusSubscriber s = c.getAnnotation(EventBusSubscriber.class);
                // A client with an integrated server: both sides' subscribers.
                if (s != null) (s.bus() == EventBusSubscriber.Bus.MOD ? MOD_BUS : NeoForge.EVENT_BUS).register(c);
            }
            // Only the global loot modifier serializer registry gets a RegisterEvent here, while
            // NeoForge posts one for every registry; the mods' items, blocks, entities and
            // components come from the world file through install instead.
            MOD_BUS.post(new RegisterEvent(NeoForgeRegistries.GLOBAL_LOOT_MODIFIER_SERIALIZERS));
            MOD_BUS.post(new RegisterPayloadHandlersEvent());
            Minecraft.getInstance().postRegistrationEvents(MOD_BUS);
            // Every global_loot_modifiers.json on the class path is read and their entries are
            // simply added up; NeoForge's replace flag, which lets a later data pack drop earlier
            // entries, is not read.
            for (JsonObject list : resources("data/neoforge/loot_modifiers/global_loot_modifiers.json")) {
                for (JsonElement id : list.getAsJsonArray("entries")) {
                    ResourceLocation rl = ResourceLocation.parse(id.getAsString());
                    for (JsonObject json : resources("data/" + rl.getNamespace() + "/loot_modifiers/" + rl.getPath() + ".json")) {
                        LOOT_MODIFIERS.add(IGlobalLootModifier.DIRECT_CODEC.parse(JsonOps.INSTANCE, json).getOrThrow());
                    }
                }
            }
            if (ModList.get().isLoaded("jei")) {
                jei = new PlainJeiRuntime();
                for (Class<?> c : classes) {
                    if (c.isAnnotationPresent(JeiPlugin.class)) {
                        ((IModPlugin) c.getConstructor().newInstance()).onRuntimeAvailable(jei);
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot load the mod", e);
        }
    }

    /** One installed mod: its info and the items, blocks, entities and data components it adds. */
    private static void install(JsonObject m) {
        String ns = m.get("id").getAsString();
        List<ModInfo.Dependency> deps = new ArrayList<>();
        for (JsonElement d : array(m, "requires")) deps.add(new ModInfo.Dependency(d.getAsString(), IModInfo.DependencyType.REQUIRED));
        ModList.get().add(new ModInfo(ns, m.has("name") ? m.get("name").getAsString() : ns, deps));
        for (JsonElement e : array(m, "items")) register(BuiltInRegistries.ITEM, ns, e, new Item(new Item.Properties()));
        for (JsonElement e : array(m, "blocks")) register(BuiltInRegistries.BLOCK, ns, e, new Block());
        for (JsonElement e : array(m, "entities")) register(BuiltInRegistries.ENTITY_TYPE, ns, e, new EntityType<>());
        for (JsonElement e : array(m, "components")) register(BuiltInRegistries.DATA_COMPONENT_TYPE, ns, e, new DataComponentType<>());
    }

    private static <T> void register(MappedRegistry<T> reg, String ns, JsonElement path, T value) {
        Registry.register(reg, ResourceLocation.fromNamespaceAndPath(ns, path.getAsString()), value);
    }

    private static String displayName(String modId) throws IOException {
        for (URL url : Collections.list(Host.class.getClassLoader().getResources("META-INF/neoforge.mods.toml"))) {
            try (InputStream in = url.openStream()) {
                String toml = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                Matcher m = Pattern.compile("modId\\s*=\\s*\"" + Pattern.quote(modId) + "\"[^\\[]*?displayName\\s*=\\s*\"([^\"]*)\"").matcher(toml);
                if (m.find()) return m.group(1);
            }
        }
        return modId;
    }

    /** Every class under the class path folder holding the host (the mod's build output). */
    private static List<Class<?>> classes() throws IOException {
        Path root = root();
        List<Class<?>> out = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path p : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                String name = root.relativize(p).toString().replace('\\', '/').replace('/', '.').replaceAll("\\.class$", "");
                try {
                    out.add(Class.forName(name, false, Host.class.getClassLoader()));
                } catch (ClassNotFoundException | LinkageError e) {
                    // not loadable on its own: no subscriber there
                }
            }
        }
        return out;
    }

    private static Path root() {
        try {
            return Path.of(Host.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Every JSON resource of that name on the class path. */
    private static List<JsonObject> resources(String name) throws IOException {
        List<JsonObject> out = new ArrayList<>();
        for (URL url : Collections.list(Host.class.getClassLoader().getResources(name))) {
            try (InputStreamReader r = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                out.add(JsonParser.parseReader(r).getAsJsonObject());
            }
        }
        return out;
    }

    private static JsonArray array(JsonObject o, String key) {
        return o.has(key) ? o.getAsJsonArray(key) : new JsonArray();
    }

    // ---- A world ----

    /** Starts a server for the loaded world file, with one player (the owner) whose client joins it. */
    public Host(String worldName, boolean operator) {
        if (world == null) throw new IllegalStateException("Host.load first");
        server = new MinecraftServer(worldName);
        MappedRegistry<Structure> structures = (MappedRegistry<Structure>) server.registryAccess().<Structure>registryOrThrow(Registries.STRUCTURE);
        for (JsonElement e : array(world, "mods")) {
            JsonObject m = e.getAsJsonObject();
            String ns = m.get("id").getAsString();
            for (JsonElement d : array(m, "dimensions")) {
                server.addLevel(ResourceKey.create(Registries.DIMENSION, ResourceLocation.fromNamespaceAndPath(ns, d.getAsString())));
            }
            for (JsonElement s : array(m, "structures")) {
                JsonObject so = s.getAsJsonObject();
                Structure st = Registry.register(structures, ResourceLocation.fromNamespaceAndPath(ns, so.get("id").getAsString()), new Structure());
                JsonArray b = so.getAsJsonArray("box");
                server.overworld().structureManager().add(new StructureStart(st, new BoundingBox(b.get(0).getAsInt(),
                        b.get(1).getAsInt(), b.get(2).getAsInt(), b.get(3).getAsInt(), b.get(4).getAsInt(), b.get(5).getAsInt())));
            }
        }
        try {
            for (Path p : advancementFiles()) {
                Path rel = root().resolve("data").relativize(p);
                String ns = rel.getName(0).toString();
                String path = rel.subpath(2, rel.getNameCount()).toString().replace('\\', '/').replaceAll("\\.json$", "");
                addAdvancement(ResourceLocation.fromNamespaceAndPath(ns, path), JsonParser.parseString(Files.readString(p)).getAsJsonObject());
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        if (world.has("advancements")) {
            world.getAsJsonObject("advancements").entrySet().forEach(e ->
                    addAdvancement(ResourceLocation.parse(e.getKey()), e.getValue().getAsJsonObject()));
        }
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(server.getCommands().getDispatcher()));
        player = join("Dev", operator);
        server.setSingleplayerProfile(player.getGameProfile());
        mc.level = new ClientLevel(Level.OVERWORLD);
        mc.gameMode = new MultiPlayerGameMode();
        LocalPlayer local = new LocalPlayer(mc.level, player.getGameProfile());
        local.connection = new ClientPacketListener(server.registryAccess());
        local.serverPlayer = player;
        player.client = local;
        mc.player = local;
        login(player);
    }

    /** The mods' own advancements: data/NAMESPACE/advancement/**.json in the build output. */
    private static List<Path> advancementFiles() throws IOException {
        Path data = root().resolve("data");
        if (!Files.isDirectory(data)) return List.of();
        try (Stream<Path> files = Files.walk(data)) {
            return files.filter(p -> p.toString().endsWith(".json") && data.relativize(p).getNameCount() > 2
                    && data.relativize(p).getName(1).toString().equals("advancement")).toList();
        }
    }

    private void addAdvancement(ResourceLocation id, JsonObject json) {
        server.getAdvancements().add(new AdvancementHolder(id, Advancement.fromJson(json, server.registryAccess())));
    }

    /** Another player on this server, with no client. Log it in with login(). */
    public ServerPlayer join(String name, boolean operator) {
        // The UUID is hashed from the bare name, whereas vanilla offline players get one hashed
        // from "OfflinePlayer:" plus the name, so the two differ for the same name.
        ServerPlayer sp = new ServerPlayer(server, server.overworld(),
                new GameProfile(UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)), name));
        sp.setPermissionLevel(operator ? 4 : 0);
        return sp;
    }

    public void login(ServerPlayer sp) {
        server.getPlayerList().placeNewPlayer(sp);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(sp));
    }

    public void logout(ServerPlayer sp) {
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(sp));
        server.getPlayerList().remove(sp);
    }

    /** A chat command of the player (with or without the slash). */
    public int command(String line) {
        return server.getCommands().performPrefixedCommand(player.createCommandSourceStack(), line);
    }

    /** One tick: the client's, then the server's (what the client sent runs, world time moves on by one). */
    public void tick() {
        if (mc.player != null) mc.player.tickCount++;
        mc.tick();
        server.tick();
        for (ServerPlayer sp : server.getPlayerList().getPlayers()) sp.tickCount++;
        // Only the Post phase goes out, after the server tick has already run; NeoForge posts
        // ServerTickEvent.Pre before the tick and Post after it, so Pre subscribers never run
        // here.
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(server));
    }

    public void run(int ticks) {
        for (int i = 0; i < ticks; i++) tick();
    }

    /** Loot rolled by a loot table, through every global loot modifier. */
    public static List<ItemStack> loot(List<ItemStack> rolled, LootContext context) {
        ObjectArrayList<ItemStack> loot = new ObjectArrayList<>(rolled);
        for (IGlobalLootModifier m : LOOT_MODIFIERS) loot = m.apply(loot, context);
        return loot;
    }

    /** The client leaves, every player logs out, the server saves and stops. */
    public void stop() {
        mc.disconnect();
        for (ServerPlayer sp : List.copyOf(server.getPlayerList().getPlayers())) logout(sp);
        server.stop();
        // Only ServerStoppedEvent is posted, after stop; NeoForge also posts ServerStoppingEvent
        // before the server shuts down, so handlers of that event never run here.
        NeoForge.EVENT_BUS.post(new ServerStoppedEvent(server));
    }
}
