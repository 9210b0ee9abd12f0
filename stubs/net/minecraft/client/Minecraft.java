// Stand-in for Minecraft 1.21.1's Minecraft client (no registry serves Minecraft): one per JVM (reset() makes a fresh
// one), holding the player, level, screen, options and HUD layers, with hooks for the host to tick, render a frame
// and feed mouse and keyboard input to the open screen.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;
import net.neoforged.neoforge.common.NeoForge;

public class Minecraft {
    private static Minecraft instance;

    public LocalPlayer player;
    public ClientLevel level;
    public Screen screen;
    public MultiPlayerGameMode gameMode;
    public final Options options = new Options();
    public final Font font = new Font();
    /** HUD layers in drawing order: the vanilla ids (drawing nothing) plus those RegisterGuiLayersEvent inserts. */
    public final List<Map.Entry<ResourceLocation, LayeredDraw.Layer>> guiLayers = new ArrayList<>();
    public DeltaTracker deltaTracker = DeltaTracker.ONE;
    private final Window window = new Window();
    private final SoundManager soundManager = new SoundManager();

    protected Minecraft() {
        guiLayers.add(new AbstractMap.SimpleImmutableEntry<>(VanillaGuiLayers.HOTBAR, (g, dt) -> { }));
    }

    public static synchronized Minecraft getInstance() {
        if (instance == null) instance = new Minecraft();
        return instance;
    }

    /** Host/test hook: forget the current client and start a fresh one. */
    public static synchronized Minecraft reset() {
        instance = new Minecraft();
        return instance;
    }

    public Window getWindow() {
        return window;
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }

    /** The player's connection, or null without a player. */
    public ClientPacketListener getConnection() {
        return player == null ? null : player.connection;
    }

    /**
     * The old screen gets removed() (unless it is the same one), every key mapping is released, and the new
     * screen is initialised at the window's GUI size.
     */
    public void setScreen(Screen next) {
        Screen old = screen;
        if (old != null && next != old) old.removed();
        screen = next;
        if (next != null) {
            for (KeyMapping k : options.keyMappings) k.release();
            next.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
        }
    }

    // --- host hooks ---

    /** Posts the client registration events on the mod bus, filling guiLayers and options.keyMappings. */
    public void postRegistrationEvents(IEventBus modBus) {
        modBus.post(new RegisterGuiLayersEvent(guiLayers));
        modBus.post(new RegisterKeyMappingsEvent(options));
    }

    /** One client tick: the open screen ticks, then ClientTickEvent.Post goes out on the game bus. */
    public void tick() {
        if (screen != null) screen.tick();
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }

    /** Leaving the world: LoggingOut on the game bus, then no screen, player, level or game mode. */
    public void disconnect() {
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut(gameMode, player));
        setScreen(null);
        player = null;
        level = null;
        gameMode = null;
    }

    /** Draws every HUD layer in order. */
    public void renderHud(GuiGraphics g) {
        for (Map.Entry<ResourceLocation, LayeredDraw.Layer> e : List.copyOf(guiLayers)) {
            e.getValue().render(g, deltaTracker);
        }
    }

    /** A whole frame: the HUD when in a world, then the open screen with its tooltip. Read the strings from the result. */
    public GuiGraphics renderFrame(int mouseX, int mouseY) {
        GuiGraphics g = new GuiGraphics(window.getGuiScaledWidth(), window.getGuiScaledHeight());
        if (level != null) renderHud(g);
        if (screen != null) {
            screen.renderWithTooltip(g, mouseX, mouseY, deltaTracker.getGameTimeDeltaPartialTick(false));
        }
        return g;
    }

    /** Left click on the open screen; false when there is none or nothing used it. */
    public boolean click(double mouseX, double mouseY) {
        return screen != null && screen.mouseClicked(mouseX, mouseY, 0);
    }

    /** Wheel notches (positive = up) on the open screen. */
    public boolean scroll(double mouseX, double mouseY, double notches) {
        return screen != null && screen.mouseScrolled(mouseX, mouseY, 0, notches);
    }

    /** Types each character on the open screen (to its focused text box). */
    public void typeText(String text) {
        for (char c : text.toCharArray()) {
            if (screen != null) screen.charTyped(c, 0);
        }
    }

    /** A key press (GLFW key code, e.g. InputConstants.KEY_ESCAPE) on the open screen. */
    public boolean pressKey(int keyCode) {
        return screen != null && screen.keyPressed(keyCode, 0, 0);
    }
}
