/*
 * A client screen shows the gate rows from an OpenGatesPayload on three tabs: a card grid (tab 0),
 * a fourteen-day calendar (tab 1) and, only when the payload allows editing, a settings list (tab
 * 2). Edits live in local maps (days as typed, the advancement chosen per row, the ticked rows),
 * and every view works out a row's state from these maps plus the payload's elapsed day, so
 * unsaved changes show at once. Hand-drawn controls add clickable rectangles to hots while the
 * background is painted, and mouseClicked runs the first one hit; real widgets exist only for the
 * grid search box and the settings tab. Saving sends every row's setting in one SaveGatesPayload,
 * while the three random buttons send a RandomizePayload straight away. Opening and closing
 * animate a vertical offset; onClose only starts the closing animation, and render swaps the
 * screen out once it has run.
 */
package fr.jalrinor.forgottengates.client;

import fr.jalrinor.forgottengates.AdvGraph;
import fr.jalrinor.forgottengates.net.OpenGatesPayload;
import fr.jalrinor.forgottengates.net.RandomizePayload;
import fr.jalrinor.forgottengates.net.SaveGatesPayload;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.ContainerObjectSelectionList;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.network.PacketDistributor;

public class GatesScreen extends Screen {

    /**
     * Accepts the empty string or up to five digits, so every filtered box holds at most 99999,
     * the same ceiling bump clamps to; an empty box reads as 0 through parse.
     */
    static final Predicate<String> DIGITS = s -> s.matches("\\d{0,5}");
    static final int GREEN = 0x55FF55, RED = 0xFF5555, GOLD = 0xFFAA00, GRAY = 0xAAAAAA, WHITE = 0xFFFFFF;

    /**
     * Never written to: its days and adv values are the baseline that daysOf and isFree compare
     * the edit maps against.
     */
    private final OpenGatesPayload data;
    /**
     * Row id to day threshold as typed. The constructor fills one entry per row, so save always
     * covers every row, and the linked order sends settings in the payload's row order.
     */
    private final Map<String, String> daysEdit = new LinkedHashMap<>();
    /**
     * The presence of a key is what makes a row advancement-gated (see isAdv); removing the key
     * turns the row back to day mode.
     */
    private final Map<String, String> advEdit = new HashMap<>();
    /**
     * Cache of advancement id to parsed display title, seeded from the payload's advancement list
     * and extended lazily by titleOf.
     */
    private final Map<String, Component> titles = new HashMap<>();
    /**
     * Row ids ticked in the settings list; when empty, applyToSelection acts on every row that
     * matches the search instead.
     */
    private final Set<String> selected = new HashSet<>();

    /**
     * Non-null only while the settings tab is built; init resets it, and refill does nothing
     * without it.
     */
    private GatesList list;
    /**
     * Always stored lowercased, because matches compares it against lowercased names and ids.
     */
    private String filter = "";
    /**
     * Kept as raw text so that rebuilding the widgets on a tab switch restores what was typed.
     */
    private String allValue = "10";
    private String randMin, randMax;
    /**
     * Set by callbacks that may run while another screen is shown; tick consumes it and rebuilds
     * the list once.
     */
    private boolean dirty;
    /**
     * 0 grid, 1 calendar, 2 settings.
     */
    private int tab;
    private int gridFilter;   // 0 tout, 1 scellé, 2 ouvert
    /**
     * Pixel offset of the card grid. mouseScrolled can push it out of range; drawGates clamps it
     * every frame.
     */
    private int gridScroll;
    /**
     * Day number of the first calendar cell, never below 0.
     */
    private int calStart;

    /**
     * Panel rectangle set by init; every layout in this screen is relative to it.
     */
    private int px, py, pw, ph;
    /**
     * Emptied and refilled each frame by the background pass, in the same shifted coordinates the
     * content is drawn in.
     */
    private final List<Hot> hots = new ArrayList<>();

    /**
     * Half-open rectangle: x=10, w=60 covers 10 up to but not including 70, so neighbouring tabs
     * placed edge to edge never both match.
     */
    private record Hot(int x, int y, int w, int h, Runnable action) {
        boolean in(double mx, double my) { return mx >= x && my >= y && mx < x + w && my < y + h; }
    }

    public GatesScreen(OpenGatesPayload data) {
        super(Component.translatable("forgotten_gates.gui.title"));
        this.data = data;
        for (OpenGatesPayload.Row r : data.rows()) {
            // Negative day values from the payload are stored as 0; rows whose adv is empty stay
            // in day mode.
            daysEdit.put(r.id(), String.valueOf(Math.max(0, r.days())));
            if (!r.adv().isEmpty()) advEdit.put(r.id(), r.adv());
        }
        for (OpenGatesPayload.Adv a : data.advancements())
            titles.put(a.id(), parseTitle(a.title(), a.id()));
        this.randMin = String.valueOf(data.randomMin());
        this.randMax = String.valueOf(data.randomMax());
        // Opens straight on the settings tab only for an editable proposal; init forces tab 2 back
        // to 0 if editing is not allowed.
        this.tab = data.proposal() && data.canEdit() ? 2 : 0;
        // Puts the day before today in the first cell and today in the second; elapsed 0 gives 0.
        this.calStart = Math.max(0, data.elapsed() - 1);
    }

    /**
     * Decodes a JSON text component using the registries of the current connection. With no
     * connection, a null result or any exception, it falls back to a literal of the fallback
     * string, so it never returns null.
     */
    static Component parseTitle(String json, String fallback) {
        if (json == null || json.isEmpty()) return Component.literal(fallback);
        try {
            ClientPacketListener conn = Minecraft.getInstance().getConnection();
            Component c = conn != null
                    ? Component.Serializer.fromJson(json, conn.registryAccess()) : null;
            return c != null ? c : Component.literal(fallback);
        } catch (Exception e) {
            return Component.literal(fallback);
        }
    }

    /**
     * Null gives an empty component. Otherwise it tries the cache, then a row whose own adv equals
     * the id and carries a title (that parse is cached), and finally the bare id as a literal,
     * which is not cached.
     */
    private Component titleOf(String advId) {
        if (advId == null) return Component.empty();
        Component c = titles.get(advId);
        if (c != null) return c;
        for (OpenGatesPayload.Row r : data.rows()) {
            if (advId.equals(r.adv()) && !r.advTitle().isEmpty()) {
                c = parseTitle(r.advTitle(), advId);
                titles.put(advId, c);
                return c;
            }
        }
        return Component.literal(advId);
    }

    boolean canEdit() { return data.canEdit(); }

    /**
     * Null, empty and non-numeric text all give 0, as does a number too large for an int, since
     * parseInt throws on it.
     */
    static int parse(String s) {
        try { return s == null || s.isEmpty() ? 0 : Integer.parseInt(s); }
        catch (NumberFormatException e) { return 0; }
    }

    private boolean isAdv(String id) { return advEdit.containsKey(id); }

    /**
     * Advancement rows count as open only when unlocked, still set to the payload's advancement
     * and not in a proposal, so choosing another advancement shows the gate sealed until it is
     * saved. Day rows need the threshold reached and either no parent, an unlocked row or a
     * proposal; e.g. elapsed 5, threshold 3, parent set but not unlocked, no proposal gives
     * sealed.
     */
    private boolean isFree(OpenGatesPayload.Row r) {
        if (isAdv(r.id()))
            return r.unlocked() && advEdit.get(r.id()).equals(r.adv()) && !data.proposal();
        return daysOf(r) <= data.elapsed() && (r.parent().isEmpty() || r.unlocked() || data.proposal());
    }

    /**
     * While the typed value still equals the payload's days, the larger of it and effDays is used;
     * once changed, the typed value is used as is. With days 3 and effDays 7: unedited gives 7,
     * typing 4 gives 4.
     */
    private int daysOf(OpenGatesPayload.Row r) {
        int own = parse(daysEdit.get(r.id()));
        return own == r.days() ? Math.max(own, r.effDays()) : own;
    }

    private boolean matches(OpenGatesPayload.Row r) {
        return filter.isEmpty()
                || r.name().toLowerCase(Locale.ROOT).contains(filter)
                || r.id().toLowerCase(Locale.ROOT).contains(filter);
    }

    @Override
    protected void init() {
        // Panel capped at 430 by 320 with margins for small windows, shifted 12 px down from
        // centre.
        this.pw = Math.min(this.width - 30, 430);
        this.ph = Math.min(this.height - 46, 320);
        this.px = (this.width - pw) / 2;
        this.py = (this.height - ph) / 2 + 12;
        // A remembered settings tab falls back to the grid when editing is not allowed.
        if (tab == 2 && !canEdit()) tab = 0;
        // Dropped here so that refill, called by the search box on other tabs, cannot touch a list
        // from an earlier build.
        this.list = null;

        if (tab == 0) {
            // Leaves 186 px on the right, exactly the three 62-px filter tabs drawn by drawGates
            // at the same height.
            EditBox search = new GBox(this.font, px + 10, gridTop() - 19, pw - 20 - 186 - 2, 15,
                    Component.translatable("forgotten_gates.gui.search"));
            search.setHint(Component.translatable("forgotten_gates.gui.search")
                    .withStyle(ChatFormatting.DARK_GRAY));
            search.setValue(filter);
            // Scroll resets because the filtered grid can be much shorter than before.
            search.setResponder(s -> { filter = s.toLowerCase(Locale.ROOT); gridScroll = 0; });
            addRenderableWidget(search);
        } else if (tab == 2) {
            initSettings();
        }
    }

    private int gridTop() { return py + 106; }

    private void initSettings() {
        int x = px + 8, y = py + 26;
        EditBox search = new GBox(this.font, x, y, 110, 16,
                Component.translatable("forgotten_gates.gui.search"));
        search.setHint(Component.translatable("forgotten_gates.gui.search")
                .withStyle(ChatFormatting.DARK_GRAY));
        search.setValue(filter);
        search.setResponder(s -> { filter = s.toLowerCase(Locale.ROOT); refill(); });
        addRenderableWidget(search);

        // Toggles in one step: if every matching row is already ticked they are all unticked,
        // otherwise all matching rows are ticked. Rows hidden by the search keep their state.
        addRenderableWidget(GButton.make(Component.translatable("forgotten_gates.gui.select_all"), b -> {
            boolean all = true;
            for (OpenGatesPayload.Row r : data.rows())
                if (matches(r) && !selected.contains(r.id())) all = false;
            for (OpenGatesPayload.Row r : data.rows())
                if (matches(r)) { if (all) selected.remove(r.id()); else selected.add(r.id()); }
        }).bounds(x + 114, y - 1, 50, 18).tooltip(Tooltip.create(
                Component.translatable("forgotten_gates.gui.select_all_tip"))).build());

        EditBox allBox = new GBox(this.font, x + 170, y, 32, 16,
                Component.translatable("forgotten_gates.gui.days"));
        allBox.setFilter(DIGITS);
        allBox.setValue(allValue);
        allBox.setResponder(s -> allValue = s);
        allBox.setTooltip(Tooltip.create(Component.translatable("forgotten_gates.gui.days_tip")));
        addRenderableWidget(allBox);

        // Width runs from x + 205 to 8 px inside the panel's right edge.
        addRenderableWidget(GButton.make(Component.translatable("forgotten_gates.gui.apply_sel"),
                b -> applyToSelection())
                .bounds(x + 205, y - 1, pw - 16 - 205, 18)
                .tooltip(Tooltip.create(Component.translatable("forgotten_gates.gui.apply_sel_tip"))).build());

        int y2 = y + 21, bw = 58;
        // Modes 0, 1 and 2 are sent as they are in RandomizePayload, each with the current min and
        // max.
        addRenderableWidget(randomButton(x + 50, y2, bw, AdvGraph.MODE_DAYS, "forgotten_gates.gui.random_days"));
        addRenderableWidget(randomButton(x + 50 + bw + 3, y2, bw, AdvGraph.MODE_ADVANCEMENTS, "forgotten_gates.gui.random_adv"));
        addRenderableWidget(randomButton(x + 50 + 2 * (bw + 3), y2, bw, AdvGraph.MODE_CHAOS, "forgotten_gates.gui.random_chaos"));

        // This position must stay equal to the one drawSettings computes from the literal 58 * 3 +
        // 9 to place the dash between the two boxes; changing bw means changing both.
        int mx = x + 50 + 3 * (bw + 3) + 4;
        EditBox min = new GBox(this.font, mx, y2 + 1, 26, 16,
                Component.translatable("forgotten_gates.gui.random_min"));
        min.setFilter(DIGITS);
        min.setValue(randMin);
        min.setResponder(s -> randMin = s);
        min.setTooltip(Tooltip.create(Component.translatable("forgotten_gates.gui.random_range_tip")));
        addRenderableWidget(min);
        EditBox max = new GBox(this.font, mx + 36, y2 + 1, 26, 16,
                Component.translatable("forgotten_gates.gui.random_max"));
        max.setFilter(DIGITS);
        max.setValue(randMax);
        max.setResponder(s -> randMax = s);
        max.setTooltip(Tooltip.create(Component.translatable("forgotten_gates.gui.random_range_tip")));
        addRenderableWidget(max);

        // The list fills from py + 82 down to 30 px above the panel's bottom, at least 30 px tall,
        // with 20-px rows.
        int top = py + 82, bottom = py + ph - 30;
        this.list = new GatesList(this.minecraft, pw - 12, Math.max(30, bottom - top), top, 20);
        this.list.setX(px + 6);
        addRenderableWidget(this.list);

        addRenderableWidget(GButton.make(Component.translatable("forgotten_gates.gui.cancel_btn"), b -> onClose())
                .bounds(px + pw - 8 - 180, py + ph - 24, 80, 18).build());
        addRenderableWidget(GButton.make(Component.translatable("forgotten_gates.gui.save_btn"), b -> save())
                .gold().bounds(px + pw - 8 - 96, py + ph - 24, 96, 18).build());
        // Called after the list exists so it starts filled with the rows that match the current
        // search.
        refill();
    }

    /**
     * Sends the request at once with min and max parsed (empty text gives 0); the screen's own
     * edits are not changed here.
     */
    private Button randomButton(int x, int y, int w, int mode, String key) {
        return GButton.make(Component.translatable(key),
                b -> PacketDistributor.sendToServer(
                        new RandomizePayload(mode, parse(randMin), parse(randMax))))
                .bounds(x, y, w, 18)
                .tooltip(Tooltip.create(Component.translatable(key + "_tip")))
                .build();
    }

    /**
     * Builds fresh entries rather than updating old ones, because each RowEntry picks its widgets
     * (day box or advancement button) when constructed and must be remade after a mode change.
     */
    void refill() {
        if (list == null) return;
        List<RowEntry> entries = new ArrayList<>();
        for (OpenGatesPayload.Row r : data.rows())
            if (matches(r)) entries.add(new RowEntry(r));
        list.set(entries);
    }

    @Override
    public void tick() {
        super.tick();
        // Deferred rebuild requested through dirty, run at most once per tick.
        if (dirty) { dirty = false; refill(); }
        ClientMove.passThrough(this);
    }

    /**
     * Scroll is reset and rebuildWidgets runs init again, so the widgets of the old tab are
     * dropped and those of the new one built.
     */
    private void switchTab(int t) {
        if (t == tab) return;
        this.tab = t;
        this.gridScroll = 0;
        rebuildWidgets();
    }

    /**
     * Targets the ticked rows, or every matching row when none are ticked. Each target gets the
     * value in day mode and loses its advancement. The value is normalised through parse: "007"
     * becomes "7", an empty box "0".
     */
    private void applyToSelection() {
        String v = String.valueOf(parse(allValue));
        for (OpenGatesPayload.Row r : data.rows()) {
            if (selected.isEmpty() ? !matches(r) : !selected.contains(r.id())) continue;
            daysEdit.put(r.id(), v);
            advEdit.remove(r.id());
        }
        refill();
    }

    /**
     * A null advancement puts the row back in day mode. Only dirty is set, so the list changes on
     * the next tick.
     */
    void chooseAdvancement(String modId, String advId) {
        if (advId == null) advEdit.remove(modId);
        else advEdit.put(modId, advId);
        dirty = true;
    }

    List<OpenGatesPayload.Adv> advancements() { return data.advancements(); }

    /**
     * One setting per daysEdit entry, i.e. per row; advancement rows keep their day value too, and
     * day rows send an empty advancement.
     */
    private void save() {
        List<SaveGatesPayload.Setting> out = new ArrayList<>();
        for (Map.Entry<String, String> e : daysEdit.entrySet())
            out.add(new SaveGatesPayload.Setting(e.getKey(), parse(e.getValue()),
                    advEdit.getOrDefault(e.getKey(), "")));
        PacketDistributor.sendToServer(new SaveGatesPayload(out));
        // Starts the closing animation; the screen is actually replaced later in render.
        onClose();
    }

    @Override
    public boolean isPauseScreen() { return false; }

    @Override
    public void renderBackground(GuiGraphics g, int mouseX, int mouseY, float pt) {
        // Emptied first so that only the controls drawn in this frame can be clicked.
        hots.clear();
        Gfx.frame(g, px, py, pw, ph, true);
        // The chain top is offset by -animOffset so that, after render's translation, it always
        // starts 20 px above the screen top: with an offset of -300 it is drawn at 280 and moved
        // to -20.
        Gfx.chains(g, px + pw / 2 - 64, px + pw / 2 + 48, -(int) animOffset - 20, py - 5);
        drawTabs(g, mouseX, mouseY);
        switch (tab) {
            case 0 -> drawGates(g, mouseX, mouseY);
            case 1 -> drawCalendar(g, mouseX, mouseY);
            default -> drawSettings(g);
        }
    }

    /**
     * Everything is drawn under a vertical translation by the animation offset. Once the closing
     * animation ends the screen is set to null without drawing.
     */
    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float pt) {
        animOffset = computeOffset();
        if (closing && System.currentTimeMillis() - closingAt >= CLOSE_MS) {
            minecraft.setScreen(null);
            return;
        }
        // souris décalée comme le contenu
        int my = mouseY - (int) animOffset;
        g.pose().pushPose();
        g.pose().translate(0, animOffset, 0);
        super.render(g, mouseX, my, pt);
        // Drawn after super.render so tooltips and the calendar icons lie over the background pass
        // and the widgets.
        if (tab == 0) drawGridIcons(g, mouseX, my);
        if (tab == 1) drawCalendarIcons(g, mouseX, my);
        g.pose().popPose();
    }

    // ===================== ANIMATIONS =====================
    private static final long OPEN_MS = 1600, SETTLE_MS = 1200, CLOSE_MS = 1600;
    private final long openedAt = System.currentTimeMillis();
    private long closingAt;
    private boolean closing;
    private float animOffset;

    /** Décalage vertical du contenu : glissement puis oscillation amortie à
     *  l'ouverture, petit rebond puis remontée à la fermeture. */
    private float computeOffset() {
        float hidden = -(py + ph + 40);
        long now = System.currentTimeMillis();
        if (closing) {
            float u = Math.min(1f, (now - closingAt) / (float) CLOSE_MS);
            if (u < 0.25f) {                       // petit rebond avant de remonter
                return 10f * (float) Math.sin(u / 0.25f * Math.PI);
            }
            float e = (u - 0.25f) / 0.75f;
            return hidden * e * e;
        }
        float t = (now - openedAt) / 1000f;
        final float d = 1.6f;                      // glissement d'ouverture (secondes)
        if (t < d) {
            float u = t / d;
            float e = 1f - (1f - u) * (1f - u) * (1f - u); // ease-out cubique
            return hidden * (1f - e);
        }
        float s = t - d;
        if (s > SETTLE_MS / 1000f) return 0f;
        return 14f * (float) Math.exp(-s * 4.2) * (float) Math.sin(s * 15f); // pendule
    }

    /**
     * Covers closing and the 1.6-second slide only; the swing after it does not count.
     */
    private boolean animating() {
        return closing || System.currentTimeMillis() - openedAt < OPEN_MS;
    }

    @Override
    public void onClose() {
        // A second call while closing is ignored so the animation is not restarted.
        if (closing) return;
        closing = true;
        closingAt = System.currentTimeMillis();
    }

    @Override
    public void removed() {
        super.removed();
        ClientMove.release();
    }

    // ===================== ONGLETS =====================
    private void drawTabs(GuiGraphics g, int mx, int my) {
        int y = py + 5, h = 16;
        String[] names = {"forgotten_gates.tab.gates", "forgotten_gates.tab.calendar"};
        ItemStack[] ic = {new ItemStack(Items.CHAIN), new ItemStack(Items.CLOCK)};

        int x = px + 5;
        for (int i = 0; i < names.length; i++) {
            String s = Component.translatable(names[i]).getString();
            int w = font.width(s) + 26;
            final int t = i;
            boolean hov = mx >= x && my >= y && mx < x + w && my < y + h;
            Gfx.tab(g, font, "", x, y, w, h, tab == i, hov);
            smallItem(g, ic[i], x + 5, y + 3, 0.625f);
            g.drawString(font, s, x + 17, y + 4,
                    tab == i ? Gfx.TXT_GOLD : hov ? Gfx.TXT : Gfx.TXT_DIM, true);
            hots.add(new Hot(x, y, w, h, () -> switchTab(t)));
            x += w + 3;
        }
        if (canEdit()) {
            String s = Component.translatable("forgotten_gates.tab.settings_plain").getString();
            int w = font.width(s) + 40;
            int sx = px + pw - 5 - w;
            boolean hov = mx >= sx && my >= y && mx < sx + w && my < y + h;
            Gfx.tab(g, font, "", sx, y, w, h, tab == 2, hov);
            smallItem(g, new ItemStack(Items.COMPASS), sx + 5, y + 3, 0.625f);
            g.drawString(font, s, sx + 17, y + 4,
                    tab == 2 ? Gfx.TXT_GOLD : hov ? Gfx.TXT : Gfx.TXT_DIM, true);
            g.fill(sx + w - 16, y + 4, sx + w - 4, y + 12, 0xFF34344E);
            g.drawString(font, "OP", sx + w - 15, y + 4, 0x5A5A78, false);
            hots.add(new Hot(sx, y, w, h, () -> switchTab(2)));
        }
        g.fill(px + 2, py + 23, px + pw - 2, py + 24, 0xFF2A2840);
        if (data.proposal())
            g.drawCenteredString(font, Component.translatable("forgotten_gates.gui.proposal_short"),
                    px + pw / 2 + 20, y + 4, GOLD);
    }

    // ===================== GRILLE DE PORTES =====================
    private static final int[][] STATE_COL = {
        {0xFF245C30, 0xFF3D9E52, 0xFF6FF08A}, // ouvert : vert
        {0xFF5C2A24, 0xFFA3463A, 0xFFFF9076}, // scellé : rouge
        {0xFF5A4212, 0xFFA77D22, 0xFFFFD25E}, // avancement : doré
    };
    /**
     * Indexed like STATE_COL by stateOf (0 open, 1 sealed, 2 advancement); also reused for the
     * stat cards.
     */
    private static final ItemStack[] STATE_ICON = {
        new ItemStack(Items.EMERALD), new ItemStack(Items.CHAIN), new ItemStack(Items.NETHER_STAR),
    };
    private static final int TILE_H = 70;
    /**
     * The hovered card, saved during the background pass so its tooltip can be drawn later in
     * drawGridIcons, outside the grid's scissor.
     */
    private OpenGatesPayload.Row pendingTooltip;

    /** 0 ouvert, 1 scellé, 2 avancement. */
    private int stateOf(OpenGatesPayload.Row r) {
        // Open takes precedence, so an advancement row that is already free shows as open.
        return isFree(r) ? 0 : isAdv(r.id()) ? 2 : 1;
    }

    /**
     * Scales about the given top-left corner: 0.625 turns the 16-px item into a 10-px icon.
     */
    private void smallItem(GuiGraphics g, ItemStack st, int x, int y, float scale) {
        g.pose().pushPose();
        g.pose().translate(x, y, 0);
        g.pose().scale(scale, scale, 1f);
        g.renderItem(st, 0, 0);
        g.pose().popPose();
    }

    /**
     * Draws the title, five summary cards, a progress bar, the filter tabs, the scrolling card
     * grid and a legend, adding hot areas for the next-gate card, the filters and each visible
     * card.
     */
    private void drawGates(GuiGraphics g, int mx, int my) {
        int x = px + 10, w = pw - 20, y = py + 26;

        // grand titre
        Gfx.titleLines(g, font,
                Component.translatable("forgotten_gates.gui.big_title").getString(), px + pw / 2, y);
        g.drawCenteredString(font,
                Component.translatable("forgotten_gates.gui.legend2"), px + pw / 2, y + 11, Gfx.TXT_DIM);

        // Counted over all rows, whatever the search or grid filter.
        int free = 0, sealedDays = 0, advs = 0;
        for (OpenGatesPayload.Row r : data.rows()) {
            int s = stateOf(r);
            if (s == 0) free++;
            else if (s == 1) sealedDays++;
            else advs++;
        }
        // At least 1 so the progress bar never divides by zero when there are no rows.
        int total = Math.max(1, data.rows().size());

        // ---- 5 cartes de stats sur une ligne ----
        y += 25;
        // Each of the four stat cards takes 2/11 of the width, leaving the rest for the wider
        // next-gate card: with w=410, sw=71, the fifth card starts at x+300 and is 110 px wide.
        int sw = (w - 16) * 2 / 11;
        int[] vals = {data.elapsed(), free, sealedDays, advs};
        int[] cols = {Gfx.TXT_GOLD, Gfx.TXT_GREEN, Gfx.TXT_RED, Gfx.TXT_AMB};
        String[] keys = {"day", "free", "sealed", "adv"};
        ItemStack[] icons = {new ItemStack(Items.CLOCK), STATE_ICON[0], STATE_ICON[1], STATE_ICON[2]};
        for (int i = 0; i < 4; i++) {
            int sx = x + i * (sw + 4);
            Gfx.bevel(g, sx, y, sw, 22, 0xFF161725, 0xFF2C2C44, 0xFF0A0A12);
            Gfx.iconBox(g, sx + 3, y + 3, 16, 0xFF34344E);
            smallItem(g, icons[i], sx + 5, y + 5, 0.75f);
            String v = String.valueOf(vals[i]);
            g.drawString(font, v, sx + 23, y + 7, cols[i], true);
            g.drawString(font, font.plainSubstrByWidth(
                    Component.translatable("forgotten_gates.stat." + keys[i]).getString(),
                    sw - 30 - font.width(v)), sx + 26 + font.width(v), y + 7, Gfx.TXT_DIM, false);
        }
        int nx = x + 4 * (sw + 4), nw = x + w - nx;
        Gfx.bevel(g, nx, y, nw, 22, 0xFF161725, 0xFF2C2C44, 0xFF0A0A12);
        List<OpenGatesPayload.Row> soon = soon(1);
        Gfx.iconBox(g, nx + 3, y + 3, 16, 0xFF34344E);
        if (!soon.isEmpty()) {
            OpenGatesPayload.Row r = soon.get(0);
            smallItem(g, Gfx.icon(r.id()), nx + 5, y + 5, 0.75f);
            g.pose().pushPose();
            g.pose().translate(nx + 23, y + 3, 0);
            g.pose().scale(0.75f, 0.75f, 1f);
            g.drawString(font, Component.translatable("forgotten_gates.stat.next"), 0, 0, Gfx.TXT_DIM, false);
            g.pose().popPose();
            // Advancement rows show a star instead of a countdown; the remaining day count never
            // goes below 0.
            String when = isAdv(r.id()) ? "★" : Component.translatable("forgotten_gates.gui.in_days",
                    Math.max(0, daysOf(r) - data.elapsed())).getString();
            g.drawString(font, font.plainSubstrByWidth(r.name(), nw - 30 - font.width(when)),
                    nx + 23, y + 11, Gfx.TXT, false);
            g.drawString(font, when, nx + nw - 4 - font.width(when), y + 11,
                    isAdv(r.id()) ? Gfx.TXT_AMB : Gfx.TXT_RED, false);
            hots.add(new Hot(nx, y, nw, 22, () -> openDetail(r)));
        } else {
            g.drawString(font, font.plainSubstrByWidth(
                    Component.translatable("forgotten_gates.gui.soon_none").getString(), nw - 28),
                    nx + 23, y + 7, Gfx.TXT_GREEN, false);
        }

        // ---- barre de progression globale ----
        y += 27;
        Gfx.bar(g, x, y, w, 7, (float) free / total, 0xFF5FE07A, 0xFF49C264);
        // The marker sits at the end of the filled part, inside the bar's 1-px border.
        int mark = x + 1 + (int) ((float) (w - 2) * free / total);
        g.fill(mark, y - 2, mark + 1, y + 9, Gfx.GOLD_L); // repère

        // ---- filtres ----
        int fy = gridTop() - 19;
        String[] fl = {"forgotten_gates.gui.f_all", "forgotten_gates.gui.f_sealed",
                "forgotten_gates.gui.f_free"};
        // The sealed count is every row that is not open, advancement rows included, just as
        // filter 1 keeps them.
        int[] counts = {data.rows().size(), data.rows().size() - free, free};
        for (int i = 0; i < 3; i++) {
            int fx = x + w - (3 - i) * 62 + 2;
            final int f = i;
            boolean hov = mx >= fx && my >= fy && mx < fx + 60 && my < fy + 15;
            Gfx.tab(g, font, Component.translatable(fl[i], counts[i]).getString(),
                    fx, fy, 60, 15, gridFilter == i, hov);
            hots.add(new Hot(fx, fy, 60, 15, () -> { gridFilter = f; gridScroll = 0; }));
        }

        // ---- grille de cartes (scissor + scroll) ----
        int gy = gridTop(), gh = gridBottom() - gy;
        List<OpenGatesPayload.Row> rows = gridRows();
        // Columns need at least 72 px plus a 6-px gap: w=410 gives 5 columns of (410 − 6 − 24) / 5
        // = 76 px.
        int ncols = Math.max(1, (w + 6) / 78);
        int tileW = (w - 6 - (ncols - 1) * 6) / ncols;
        // Rounds up, so a partly filled last row still counts.
        int rowsTotal = (rows.size() + ncols - 1) / ncols;
        int maxScroll = Math.max(0, rowsTotal * (TILE_H + 6) - gh);
        // The only place the scroll is clamped, after mouseScrolled may have pushed it past either
        // end.
        gridScroll = Math.max(0, Math.min(gridScroll, maxScroll));

        OpenGatesPayload.Row hovered = null;
        g.enableScissor(x, gy, x + w, gy + gh);
        for (int i = 0; i < rows.size(); i++) {
            OpenGatesPayload.Row r = rows.get(i);
            int tx = x + (i % ncols) * (tileW + 6);
            int ty = gy + (i / ncols) * (TILE_H + 6) - gridScroll;
            // Cards fully outside the visible band are skipped; the hot area below is cut to the
            // visible part so a half-hidden card cannot be clicked outside the grid.
            if (ty + TILE_H < gy || ty > gy + gh) continue;
            int hy0 = Math.max(ty, gy), hy1 = Math.min(ty + TILE_H, gy + gh);
            if (hy1 > hy0) hots.add(new Hot(tx, hy0, tileW, hy1 - hy0, () -> openDetail(r)));
            boolean hov = mx >= tx && my >= hy0 && mx < tx + tileW && my < hy1;
            if (hov) hovered = r;
            drawCard(g, r, tx, ty, tileW, TILE_H, hov);
        }
        g.disableScissor();

        if (rows.isEmpty())
            g.drawCenteredString(font,
                    Component.translatable("forgotten_gates.gui.empty"), x + w / 2, gy + 20, Gfx.TXT_DIM);

        // scrollbar
        if (maxScroll > 0) {
            // Thumb height is proportional to the visible share, at least 12 px: gh=196 with
            // maxScroll=200 gives 196 × 196 / 396 = 97 px.
            int sh = Math.max(12, gh * gh / (gh + maxScroll));
            int sy = gy + (gh - sh) * gridScroll / maxScroll;
            g.fill(x + w - 4, gy, x + w - 1, gy + gh, 0xFF0B0B14);
            g.fill(x + w - 4, sy, x + w - 1, sy + sh, Gfx.GOLD_L);
            g.fill(x + w - 2, sy, x + w - 1, sy + sh, Gfx.GOLD_M);
        }

        // ---- légende en bas ----
        int ly = py + ph - 12;
        g.fill(px + 4, ly - 4, px + pw - 4, ly - 3, 0xFF2A2840);
        int lx = x;
        String[] lk = {"forgotten_gates.leg.free", "forgotten_gates.leg.sealed",
                "forgotten_gates.leg.adv", "forgotten_gates.leg.addon"};
        int[] lc = {0xFF6FF08A, 0xFFFF9076, 0xFFFFD25E, 0xFFD38CFF};
        for (int i = 0; i < 4; i++) {
            g.fill(lx, ly + 1, lx + 6, ly + 7, Gfx.BLACK);
            g.fill(lx + 1, ly + 2, lx + 5, ly + 6, lc[i]);
            String s = Component.translatable(lk[i]).getString();
            g.drawString(font, s, lx + 9, ly, Gfx.TXT_DIM, false);
            lx += font.width(s) + 18;
        }
        String keysTxt = Component.translatable("forgotten_gates.leg.keys").getString();
        g.drawString(font, keysTxt, x + w - font.width(keysTxt), ly, 0x64647D, false);

        // Only kept here; drawGridIcons draws it after the scissor is gone.
        if (hovered != null) pendingTooltip = hovered; // dessiné hors scissor
    }

    private int gridBottom() { return py + ph - 18; }

    /**
     * Paints one card in its state's three colours: frame, textured body, header band with icon
     * and label, mod icon, name, remaining days or hint, and for sealed day rows a progress strip.
     * Texture and band are clipped to the grid's vertical band.
     */
    private void drawCard(GuiGraphics g, OpenGatesPayload.Row r, int x, int y, int w, int h, boolean hov) {
        int st = stateOf(r);
        int dark = STATE_COL[st][0], mid = STATE_COL[st][1], br = STATE_COL[st][2];
        int lift = hov ? -1 : 0; // la carte survolée « s'élève » d'un pixel
        y += lift;
        // ombre portée + bord + fond sombre
        g.fill(x + 1, y + h, x + w + 1, y + h + 2, 0x80000000);
        g.fill(x, y, x + w, y + h, Gfx.BLACK);
        g.fill(x + 1, y + 1, x + w - 1, y + h - 1, hov ? 0xFFFFF0C0 : br);
        g.fill(x + 2, y + 2, x + w - 2, y + h - 2, Gfx.BLACK);
        // texture, puis bandeau d'état
        g.enableScissor(x + 3, Math.max(y + 3, gridTop()), x + w - 3,
                Math.min(y + h - 3, gridBottom()));
        Gfx.tiled(g, Gfx.NOISE_CARD, x + 3, y + 3, w - 6, h - 6);
        g.disableScissor();
        g.enableScissor(px + 10, gridTop(), px + pw - 10, gridBottom());
        // The third bevel colour is the dark shade halved per channel, keeping alpha opaque.
        Gfx.bevel(g, x + 3, y + 3, w - 6, 12, dark, mid, 0xFF000000 | (dark >> 1 & 0x7F7F7F));
        g.fill(x + 5, y + 8, x + 7, y + 10, 0x60000000);       // rivet
        g.fill(x + w - 7, y + 8, x + w - 5, y + 10, 0x60000000);
        String head = Component.translatable(st == 0 ? "forgotten_gates.card.free"
                : st == 1 ? "forgotten_gates.card.sealed" : "forgotten_gates.card.adv").getString();
        int hw = font.width(head);
        smallItem(g, STATE_ICON[st], x + w / 2 - hw / 2 - 11, y + 5, 0.5f);
        g.drawString(font, head, x + w / 2 - hw / 2 + 1, y + 5, Gfx.TXT, true);

        // icône du mod
        int ix = x + w / 2 - 11, iy = y + 18;
        Gfx.iconBox(g, ix, iy, 22, mid);
        Gfx.modIcon(g, r.id(), ix + 3, iy + 3, st != 0);
        // The add-on badge is shown only on rows with a parent that are not open; it is drawn
        // forward in depth at half scale.
        if (!r.parent().isEmpty() && st != 0) {
            g.pose().pushPose();
            g.pose().translate(x + w - 5, y + 18, 300);
            g.pose().scale(0.5f, 0.5f, 1f);
            String ad = "ADD-ON";
            g.fill(-font.width(ad) - 3, -1, 1, 9, 0xFF2A1838);
            g.drawString(font, ad, -font.width(ad) - 1, 0, Gfx.TXT_VIO, false);
            g.pose().popPose();
        }
        g.drawCenteredString(font, font.plainSubstrByWidth(r.name(), w - 6),
                x + w / 2, y + 43, st == 0 ? Gfx.TXT : 0xC8C8D8);

        // séparateur + durée / pied de carte
        int sy = y + 54;
        g.fill(x + 8, sy, x + w - 8, sy + 1, 0xFF34344E);
        g.fill(x + w / 2 - 1, sy - 1, x + w / 2 + 2, sy + 2, br);
        String lab;
        if (st == 0) lab = Component.translatable("forgotten_gates.gui.t_open").getString();
        else if (st == 2) lab = Component.translatable("forgotten_gates.gui.t_adv").getString();
        else lab = Component.translatable("forgotten_gates.gui.t_days",
                Math.max(0, daysOf(r) - data.elapsed())).getString();
        // The label sits a pixel higher on advancement cards to leave room for the small hint line
        // below it.
        g.drawCenteredString(font, lab, x + w / 2, st == 2 ? y + 57 : y + 58, br & 0xFFFFFF);
        if (st == 2) {
            g.pose().pushPose();
            g.pose().translate(x + w / 2f, y + 66, 0);
            g.pose().scale(0.6f, 0.6f, 1f);
            g.drawCenteredString(font,
                    Component.translatable("forgotten_gates.card.click"), 0, 0, 0xB0B0C4);
            g.pose().popPose();
        }

        if (st == 1) {
            // Fill is elapsed over threshold, capped at 1, with the threshold at least 1: elapsed
            // 3 of 10 days fills 30%.
            int d = Math.max(1, daysOf(r));
            Gfx.bar(g, x + 5, y + h - 6, w - 10, 3,
                    Math.min(1f, (float) data.elapsed() / d), br, mid);
        }
        g.disableScissor();
    }

    private void drawGridIcons(GuiGraphics g, int mx, int my) {
        if (pendingTooltip != null) {
            // Cleared after drawing so a card left by the mouse does not keep its tooltip.
            g.renderTooltip(font, tooltipFor(pendingTooltip), mx, my);
            pendingTooltip = null;
        }
    }

    /**
     * Name and id, then one state line (open, advancement with its title, or days needed and
     * left), and an add-on line for a parented row that is not open.
     */
    private List<FormattedCharSequence> tooltipFor(OpenGatesPayload.Row r) {
        List<Component> lines = new ArrayList<>();
        lines.add(Component.literal(r.name()).withStyle(ChatFormatting.GOLD, ChatFormatting.BOLD));
        lines.add(Component.literal(r.id()).withStyle(ChatFormatting.DARK_GRAY));
        if (isFree(r))
            lines.add(Component.translatable("forgotten_gates.tip.open").withStyle(ChatFormatting.GREEN));
        else if (isAdv(r.id())) {
            lines.add(Component.translatable("forgotten_gates.tip.adv").withStyle(ChatFormatting.YELLOW));
            lines.add(Component.literal("★ ").append(titleOf(advEdit.get(r.id()))).withStyle(ChatFormatting.GOLD));
        } else
            lines.add(Component.translatable("forgotten_gates.tip.days", daysOf(r),
                    Math.max(0, daysOf(r) - data.elapsed())).withStyle(ChatFormatting.RED));
        if (!r.parent().isEmpty() && !isFree(r))
            lines.add(Component.translatable("forgotten_gates.tip.addon", r.parent())
                    .withStyle(ChatFormatting.LIGHT_PURPLE));
        List<FormattedCharSequence> out = new ArrayList<>();
        for (Component c : lines) out.add(c.getVisualOrderText());
        return out;
    }

    /**
     * Passes this screen as parent along with the computed state, current advancement id and
     * title, and effective days.
     */
    private void openDetail(OpenGatesPayload.Row r) {
        String adv = advEdit.get(r.id());
        minecraft.setScreen(new ModDetailScreen(this, r, isFree(r), adv,
                adv == null ? null : titleOf(adv), daysOf(r), data.elapsed()));
    }

    /** N prochaines portes : celles à jours, triées par date, puis les
     *  avancements pour compléter. */
    private List<OpenGatesPayload.Row> soon(int n) {
        List<OpenGatesPayload.Row> days = new ArrayList<>(), advs = new ArrayList<>();
        for (OpenGatesPayload.Row r : data.rows()) {
            if (isFree(r)) continue;
            (isAdv(r.id()) ? advs : days).add(r);
        }
        days.sort(Comparator.comparingInt(this::daysOf));
        List<OpenGatesPayload.Row> out = new ArrayList<>(days.subList(0, Math.min(n, days.size())));
        for (OpenGatesPayload.Row r : advs)
            if (out.size() < n) out.add(r);
        return out;
    }

    /**
     * Keeps matching rows that pass the state filter (1 sealed only, 2 open only), then orders
     * them open, sealed by days, advancement; day rows by threshold, then all by lowercased name.
     */
    private List<OpenGatesPayload.Row> gridRows() {
        List<OpenGatesPayload.Row> out = new ArrayList<>();
        for (OpenGatesPayload.Row r : data.rows()) {
            if (!matches(r)) continue;
            boolean f = isFree(r);
            if (gridFilter == 1 && f) continue;
            if (gridFilter == 2 && !f) continue;
            out.add(r);
        }
        out.sort(Comparator.comparingInt((OpenGatesPayload.Row r) -> isFree(r) ? 0 : isAdv(r.id()) ? 2 : 1)
                .thenComparingInt(r -> isAdv(r.id()) ? 0 : daysOf(r))
                .thenComparing(r -> r.name().toLowerCase(Locale.ROOT)));
        return out;
    }

    // ===================== CALENDRIER =====================
    private int calCellW() { return (pw - 16 - 24) / 7; }

    private void drawCalendar(GuiGraphics g, int mx, int my) {
        int x = px + 8, w = pw - 16, y = py + 26;

        String prev = Component.translatable("forgotten_gates.cal.prev").getString();
        String next = Component.translatable("forgotten_gates.cal.next").getString();
        int bw = Math.max(font.width(prev), font.width(next)) + 12;
        boolean hp = mx >= x && my >= y && mx < x + bw && my < y + 16;
        boolean hn = mx >= x + w - bw && my >= y && mx < x + w && my < y + 16;
        Gfx.tab(g, font, prev, x, y, bw, 16, false, hp);
        Gfx.tab(g, font, next, x + w - bw, y, bw, 16, false, hn);
        // Each arrow moves one week; going back stops at day 0.
        hots.add(new Hot(x, y, bw, 16, () -> calStart = Math.max(0, calStart - 7)));
        hots.add(new Hot(x + w - bw, y, bw, 16, () -> calStart += 7));
        // Fourteen cells, so the range shown runs from calStart to calStart + 13 inclusive.
        g.drawCenteredString(font, Component.translatable("forgotten_gates.cal.range",
                calStart, calStart + 13), x + w / 2, y + 4, Gfx.TXT_GOLD);

        int cw = calCellW(), ch = 46, gy = y + 22;
        for (int i = 0; i < 14; i++) {
            int day = calStart + i;
            int cx = x + (i % 7) * (cw + 4);
            int cy = gy + (i / 7) * (ch + 4);
            boolean today = day == data.elapsed();
            boolean past = day < data.elapsed();
            // Cells before today get a darker fill and today an outline, so past days stand apart
            // from coming ones.
            Gfx.bevel(g, cx, cy, cw, ch, today ? 0xFF16241A : past ? 0xFF15111B : 0xFF1F1828);
            if (today) Gfx.outline(g, cx, cy, cw, ch, 0xFF6FE07C);
            g.drawString(font, Component.translatable("forgotten_gates.cal.day", day),
                    cx + 4, cy + 4, today ? Gfx.TXT_GREEN : past ? 0x5E5548 : Gfx.TXT_DIM, false);
            if (today) {
                g.pose().pushPose();
                g.pose().translate(cx + 4, cy + 13, 0);
                g.pose().scale(0.75f, 0.75f, 1f);
                g.drawString(font, Component.translatable("forgotten_gates.cal.today"), 0, 0, Gfx.TXT_GREEN, false);
                g.pose().popPose();
            }
            List<OpenGatesPayload.Row> mods = modsOnDay(day);
            if (mods.size() == 1) {
                g.pose().pushPose();
                g.pose().translate(cx + 4, cy + 38, 0);
                g.pose().scale(0.75f, 0.75f, 1f);
                // The limit is divided by 0.75 because the text is drawn scaled down, so it fills
                // the cell's real width.
                g.drawString(font, font.plainSubstrByWidth(mods.get(0).name(),
                        (int) ((cw - 8) / 0.75f)), 0, 0, past || today ? Gfx.TXT : 0x9D8F78, false);
                g.pose().popPose();
            } else if (mods.size() > 1) {
                g.pose().pushPose();
                g.pose().translate(cx + 4, cy + 38, 0);
                g.pose().scale(0.75f, 0.75f, 1f);
                g.drawString(font, Component.translatable("forgotten_gates.cal.n_mods", mods.size()),
                        0, 0, Gfx.TXT_GOLD, false);
                g.pose().popPose();
            }
        }

        // mods à avancement, en bas
        int ay = gy + 2 * (ch + 4) + 4;
        Gfx.heading(g, font, Component.translatable("forgotten_gates.cal.by_adv").getString(),
                x, ay, w);
        ay += 12;
        int shown = 0;
        int maxRows = Math.max(0, (py + ph - 8 - ay) / 22);
        for (OpenGatesPayload.Row r : data.rows()) {
            if (!isAdv(r.id())) continue;
            if (shown >= maxRows) break;
            int ry = ay + shown * 22;
            Gfx.bevel(g, x, ry, w, 20, 0xFF1F1828);
            if (mx >= x && my >= ry && mx < x + w && my < ry + 20)
                Gfx.outline(g, x, ry, w, 20, 0xFFFFE08A);
            hots.add(new Hot(x, ry, w, 20, () -> openDetail(r)));
            g.drawString(font, font.plainSubstrByWidth(r.name(), 110), x + 24, ry + 6, Gfx.TXT, false);
            g.drawString(font, "➜", x + 138, ry + 6, Gfx.TXT_DIM, false);
            Component st = isFree(r) ? Component.translatable("forgotten_gates.cal.done")
                    : Component.translatable("forgotten_gates.cal.waiting");
            int stw = font.width(st);
            g.drawString(font, font.plainSubstrByWidth("★ " + titleOf(advEdit.get(r.id())).getString(),
                    w - 160 - stw - 8), x + 150, ry + 6, Gfx.TXT_GOLD, false);
            g.drawString(font, st, x + w - 6 - stw, ry + 6, isFree(r) ? Gfx.TXT_GREEN : Gfx.TXT_GOLD, false);
            shown++;
        }
        if (shown == 0)
            g.drawCenteredString(font,
                    Component.translatable("forgotten_gates.cal.no_adv"), x + w / 2, ay + 6, Gfx.TXT_DIM);
    }

    /**
     * Must repeat drawCalendar's geometry exactly: the same cell sizes and the advancement list
     * starting at the same offset (4 + 12 = 16). Icons per cell fit at a 17-px pitch, at least one
     * even in a narrow cell; hovering a cell with gates lists them with their state.
     */
    private void drawCalendarIcons(GuiGraphics g, int mx, int my) {
        int x = px + 8, w = pw - 16, y = py + 26, gy = y + 22;
        int cw = calCellW(), ch = 46;
        List<OpenGatesPayload.Row> hoverMods = null;
        for (int i = 0; i < 14; i++) {
            int day = calStart + i;
            int cx = x + (i % 7) * (cw + 4);
            int cy = gy + (i / 7) * (ch + 4);
            List<OpenGatesPayload.Row> mods = modsOnDay(day);
            int n = Math.min(mods.size(), Math.max(1, (cw - 6) / 17));
            for (int k = 0; k < n; k++)
                Gfx.modIcon(g, mods.get(k).id(), cx + 4 + k * 17, cy + 20, day > data.elapsed());
            if (!mods.isEmpty() && mx >= cx && my >= cy && mx < cx + cw && my < cy + ch)
                hoverMods = mods;
        }
        int ay = gy + 2 * (ch + 4) + 16;
        int shown = 0, maxRows = Math.max(0, (py + ph - 8 - ay) / 22);
        for (OpenGatesPayload.Row r : data.rows()) {
            if (!isAdv(r.id())) continue;
            if (shown >= maxRows) break;
            int ry = ay + shown * 22;
            g.pose().pushPose();
            g.pose().translate(x + 4, ry + 2, 0);
            g.renderItem(Gfx.icon(r.id()), 0, 0);
            g.pose().popPose();
            shown++;
        }
        if (hoverMods != null) {
            List<Component> lines = new ArrayList<>();
            for (OpenGatesPayload.Row r : hoverMods)
                lines.add(Component.literal("• " + r.name())
                        .withStyle(isFree(r) ? ChatFormatting.GREEN : ChatFormatting.GRAY));
            g.renderComponentTooltip(font, lines, mx, my);
        }
    }

    /**
     * Only day-gated rows whose effective day equals the given day; day 0 is excluded, so gates
     * open from the start never appear.
     */
    private List<OpenGatesPayload.Row> modsOnDay(int day) {
        List<OpenGatesPayload.Row> out = new ArrayList<>();
        for (OpenGatesPayload.Row r : data.rows())
            if (!isAdv(r.id()) && daysOf(r) == day && day > 0) out.add(r);
        return out;
    }

    // ===================== RÉGLAGES =====================
    private void drawSettings(GuiGraphics g) {
        int x = px + 8;
        g.drawString(font, Component.translatable("forgotten_gates.gui.random"),
                x, py + 52, Gfx.TXT_DIM, false);
        int mx = x + 50 + (58 * 3 + 9) + 4;
        g.drawString(font, "–", mx + 29, py + 52, Gfx.TXT_DIM, false);

        int hy = py + 72;
        g.fill(px + 6, hy + 8, px + pw - 6, hy + 9, Gfx.GOLD_M);
        int lx = list != null ? list.getRowLeft() : x;
        int rw = list != null ? list.getRowWidth() : pw - 16;
        g.drawString(font, Component.translatable("forgotten_gates.set.mod"),
                lx + 34, hy, Gfx.TXT_DIM, false);
        g.drawString(font, Component.translatable("forgotten_gates.set.by2"),
                lx + rw - 196, hy, Gfx.TXT_DIM, false);
        g.drawString(font, Component.translatable("forgotten_gates.set.state"),
                lx + rw - 84, hy, Gfx.TXT_DIM, false);

        String sel = Component.translatable("forgotten_gates.set.selected", selected.size()).getString();
        g.drawString(font, selected.isEmpty()
                        ? Component.translatable("forgotten_gates.set.hint").getString() : sel,
                x, py + ph - 19, selected.isEmpty() ? Gfx.TXT_DIM : Gfx.TXT_GOLD, false);
    }

    // ===================== INPUTS =====================
    @Override
    public boolean mouseClicked(double mx, double my, int button) {
        // Swallows every click during the slide or closing animation.
        if (animating()) return true; // pendant l'ouverture/fermeture, rien n'est cliquable
        my -= (int) animOffset; // souris décalée comme le contenu (oscillation après le glissement)
        // Iterates a copy because the action can switch tab or screen.
        for (Hot h : new ArrayList<>(hots)) {
            if (h.in(mx, my)) {
                h.action().run();
                minecraft.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, 1f));
                // Only the first matching area runs; widgets then get no click.
                return true;
            }
        }
        return super.mouseClicked(mx, my, button);
    }

    @Override
    public boolean mouseScrolled(double mx, double my, double sx, double sy) {
        if (animating()) return true;
        my -= (int) animOffset; // souris décalée comme le contenu
        // Scrolls the grid 24 px per notch only with the pointer below the top of the grid;
        // clamping is left to drawGates.
        if (tab == 0 && my >= gridTop()) {
            gridScroll -= (int) (sy * 24);
            return true;
        }
        if (tab == 1) {
            // Moves a whole week per notch whatever its size: scrolling up goes back, never below
            // day 0.
            calStart = Math.max(0, calStart - (int) Math.signum(sy) * 7);
            return true;
        }
        return super.mouseScrolled(mx, my, sx, sy);
    }

    // ===================== LISTE (réglages) =====================
    class GatesList extends ContainerObjectSelectionList<RowEntry> {
        /**
         * Settings list whose panel background is drawn by the screen, so the list's own
         * background and separators are turned off.
         */
        GatesList(Minecraft mc, int width, int height, int y, int itemHeight) {
            super(mc, width, height, y, itemHeight);
        }
        void set(List<RowEntry> entries) { replaceEntries(entries); }
        /**
         * Rows fill the list width minus 14 px, leaving room for the scrollbar 6 px from the right
         * edge.
         */
        @Override public int getRowWidth() { return width - 14; }
        @Override protected int getScrollbarPosition() { return getX() + width - 6; }
        @Override protected void renderListBackground(GuiGraphics g) {}
        @Override protected void renderListSeparators(GuiGraphics g) {}
    }

    /**
     * One row of the settings list: a tick box, the mod icon and name, two mode buttons, either a
     * day editor or an advancement button, and a status column.
     */
    class RowEntry extends ContainerObjectSelectionList.Entry<RowEntry> {
        private final OpenGatesPayload.Row row;
        private final List<AbstractWidget> widgets = new ArrayList<>();
        private EditBox box;
        private Button minus, plus, modeDays, modeAdv, pick;
        /**
         * Position from the last render, used by mouseClicked to find the tick box.
         */
        private int lastLeft, lastTop;

        RowEntry(OpenGatesPayload.Row row) {
            this.row = row;
            String id = row.id();
            // Leaves day mode alone; from advancement mode it drops the advancement and asks for a
            // rebuild on the next tick so the row gets its day editor.
            modeDays = GButton.make(Component.literal("☀"), b -> {
                if (isAdv(id)) {
                    advEdit.remove(id);
                    dirty = true;
                }
            }).size(16, 16).toggle()
                    .tooltip(Tooltip.create(Component.translatable("forgotten_gates.gui.mode_days_tip"))).build();
            // Opens AdvancementPickerScreen with this screen as parent and the row's id and name.
            modeAdv = GButton.make(Component.literal("★"),
                    b -> GatesScreen.this.minecraft.setScreen(
                            new AdvancementPickerScreen(GatesScreen.this, id, row.name())))
                    .size(16, 16).toggle()
                    .tooltip(Tooltip.create(Component.translatable("forgotten_gates.gui.mode_adv_tip"))).build();
            // Only the button for the other mode can be pressed.
            modeDays.active = isAdv(id);
            modeAdv.active = !isAdv(id);
            widgets.add(modeDays);
            widgets.add(modeAdv);
            if (isAdv(id)) {
                Component label = titleOf(advEdit.get(id));
                // Label cut to 64 px to fit the 70-px button; the tooltip shows the full title
                // followed by the advancement id.
                pick = GButton.make(Component.literal(font.plainSubstrByWidth(label.getString(), 64)),
                        b -> GatesScreen.this.minecraft.setScreen(
                                new AdvancementPickerScreen(GatesScreen.this, id, row.name())))
                        .size(70, 16)
                        .tooltip(Tooltip.create(label.copy().append(Component.literal(
                                "\n" + advEdit.get(id)).withStyle(ChatFormatting.DARK_GRAY))))
                        .build();
                widgets.add(pick);
            } else {
                box = new GBox(GatesScreen.this.font, 0, 0, 30, 14,
                        Component.translatable("forgotten_gates.gui.days"));
                box.setFilter(DIGITS);
                box.setValue(daysEdit.getOrDefault(id, "0"));
                // Writes each edit straight into daysEdit, so status, grid and calendar see it
                // without a rebuild.
                box.setResponder(s -> daysEdit.put(id, s));
                box.setTooltip(Tooltip.create(Component.translatable("forgotten_gates.gui.days_tip")));
                minus = GButton.make(Component.literal("−"), b -> bump(-1)).size(16, 16).build();
                plus = GButton.make(Component.literal("+"), b -> bump(1)).size(16, 16).build();
                widgets.add(minus);
                widgets.add(box);
                widgets.add(plus);
            }
        }

        /**
         * Steps by 10 with Shift held and clamps to 0..99999: 5 with Shift and minus gives 0.
         * Setting the box value also runs its responder, which stores the result.
         */
        private void bump(int delta) {
            int v = Math.max(0, Math.min(99999,
                    parse(box.getValue()) + delta * (Screen.hasShiftDown() ? 10 : 1)));
            box.setValue(String.valueOf(v));
        }

        @Override public List<? extends GuiEventListener> children()  { return widgets; }
        @Override public List<? extends NarratableEntry> narratables() { return widgets; }

        @Override
        public boolean mouseClicked(double mx, double my, int button) {
            // The 12×12 tick box at the row's left toggles selection: remove returns false when
            // the id was absent, and the id is then added.
            if (mx >= lastLeft && mx < lastLeft + 12 && my >= lastTop + 3 && my < lastTop + 15) {
                if (!selected.remove(row.id())) selected.add(row.id());
                return true;
            }
            return super.mouseClicked(mx, my, button);
        }

        /**
         * The list gives positions only at render time, so each frame the widgets are placed from
         * the row's right edge and the last position is recorded for clicks.
         */
        @Override
        public void render(GuiGraphics g, int index, int top, int left, int width, int height,
                           int mouseX, int mouseY, boolean hovering, float partialTick) {
            lastLeft = left;
            lastTop = top;
            String id = row.id();
            boolean sel = selected.contains(id);
            g.fill(left - 2, top, left + width, top + height - 1,
                    sel ? 0xFF2A2133 : hovering ? 0x40FFFFFF : 0x00000000);
            g.fill(left - 2, top + height - 1, left + width, top + height, Gfx.BLACK);
            Gfx.bevel(g, left, top + 3, 12, 12, 0xFF140F19);
            if (sel) g.fill(left + 3, top + 6, left + 9, top + 12, Gfx.GOLD_L);
            g.renderItem(Gfx.icon(id), left + 15, top + 1);

            boolean free = isFree(row);
            Component status;
            int color;
            if (isAdv(id)) {
                if (free) { status = Component.translatable("forgotten_gates.set.s_open"); color = Gfx.TXT_GREEN; }
                else { status = Component.translatable("forgotten_gates.set.s_adv"); color = Gfx.TXT_GOLD; }
            } else {
                // Status here uses the typed day value directly, without daysOf, effDays or the
                // parent check.
                int days = parse(daysEdit.get(id));
                if (days <= data.elapsed()) { status = Component.translatable("forgotten_gates.set.s_open"); color = Gfx.TXT_GREEN; }
                else { status = Component.translatable("forgotten_gates.set.s_days", days - data.elapsed()); color = Gfx.TXT_RED; }
            }
            int right = left + width;
            g.drawString(font, font.plainSubstrByWidth(status.getString(), 82), right - 84,
                    top + 6, color, false);

            int cx = right - 196, y = top + 2;
            modeDays.setPosition(cx, y);
            modeAdv.setPosition(cx + 17, y);
            modeDays.render(g, mouseX, mouseY, partialTick);
            modeAdv.render(g, mouseX, mouseY, partialTick);
            int vx = cx + 37;
            if (pick != null) {
                pick.setPosition(vx, y);
                pick.render(g, mouseX, mouseY, partialTick);
            } else {
                minus.setPosition(vx, y);
                box.setPosition(vx + 19, y + 1);
                plus.setPosition(vx + 52, y);
                minus.render(g, mouseX, mouseY, partialTick);
                box.render(g, mouseX, mouseY, partialTick);
                plus.render(g, mouseX, mouseY, partialTick);
            }

            // The name gets the space between the icon and the mode buttons, at least 20 px.
            int nameMax = Math.max(20, (cx - (left + 34)) - 6);
            g.drawString(font, font.plainSubstrByWidth(row.name(), nameMax),
                    left + 34, top + 6, free ? Gfx.TXT : 0xC9BFAE, false);
        }
    }
}
