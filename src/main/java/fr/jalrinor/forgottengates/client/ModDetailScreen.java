/*
 * Popup showing one row of the gates list and what the row still needs before it opens. The
 * constructor resolves the trial's description, tab and icon from the row, but only when the
 * advancement passed in is the row's own. init centres a panel of at most 300×200 with a back
 * button that returns to the parent screen. renderBackground draws the panel, the header and one
 * of three bodies (trial, day countdown or open). render then adds the item icons on top. Each
 * tick calls ClientMove.passThrough, and removal calls ClientMove.release.
 */
package fr.jalrinor.forgottengates.client;

import fr.jalrinor.forgottengates.net.OpenGatesPayload;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * Per-mod detail popup: status, and the trial a sealed mod asks of you or the days until it opens.
 */
public class ModDetailScreen extends Screen {

    private final GatesScreen parent;
    private final OpenGatesPayload.Row row;
    /**
     * When true, the screen shows the open status and the short green message, whatever adv holds.
     */
    private final boolean free;
    private final String adv;            // resolved trial advancement id, or null
    private final Component advTitle;    // trial name (already decoded)
    private final Component advDesc;     // trial description, or null if none
    private final Component advTab;      // tab name the trial lives in, or null if none
    private final ItemStack advIcon;     // trial icon, resolved from the row's item id
    /**
     * Days the row waits before opening, compared with elapsed; 0 is tolerated because both the
     * remaining-days text and the bar guard against it.
     */
    private final int days;
    private final int elapsed;

    /**
     * Panel rectangle computed in init and reused by both render passes.
     */
    private int px, py, pw, ph;

    public ModDetailScreen(GatesScreen parent, OpenGatesPayload.Row row,
                           boolean free, String adv, Component advTitle, int days, int elapsed) {
        super(Component.literal(row.name()));
        this.parent = parent;
        this.row = row;
        this.free = free;
        this.adv = adv;
        this.advTitle = advTitle;
        this.days = days;
        this.elapsed = elapsed;
        // The row's description, tab and icon belong to row.adv. They are used only when the
        // caller resolved that same advancement, so a null adv or a different one leaves the
        // description and tab null and the icon as the fallback.
        boolean same = adv != null && adv.equals(row.adv());
        this.advDesc = same && !row.advDesc().isEmpty()
                ? GatesScreen.parseTitle(row.advDesc(), "") : null;
        this.advTab = same && !row.advTab().isEmpty()
                ? GatesScreen.parseTitle(row.advTab(), "") : null;
        // A knowledge book is kept when the icon id is empty, cannot be parsed, or is not a
        // registered item.
        ItemStack ic = new ItemStack(Items.KNOWLEDGE_BOOK);
        if (same && !row.advIcon().isEmpty()) {
            ResourceLocation rl = ResourceLocation.tryParse(row.advIcon());
            if (rl != null && BuiltInRegistries.ITEM.containsKey(rl)) {
                ic = new ItemStack(BuiltInRegistries.ITEM.get(rl));
            }
        }
        this.advIcon = ic;
    }

    @Override
    protected void init() {
        // The panel keeps a 12 px margin on each side of small windows. A 280 px wide window gives
        // pw = 256 and px = 12.
        pw = Math.min(width - 24, 300);
        ph = Math.min(height - 24, 200);
        px = (width - pw) / 2;
        py = (height - ph) / 2;
        // A 100 px back button centred horizontally, with its top 24 px above the panel's bottom
        // edge.
        addRenderableWidget(GButton.make(Component.translatable("forgotten_gates.detail.back"), b -> onClose())
                .bounds(px + pw / 2 - 50, py + ph - 24, 100, 18).build());
    }

    @Override
    public void onClose() {
        minecraft.setScreen(parent);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    @Override
    public void tick() {
        super.tick();
        ClientMove.passThrough(this);
    }

    @Override
    public void removed() {
        super.removed();
        ClientMove.release();
    }

    @Override
    public void renderBackground(GuiGraphics g, int mx, int my, float pt) {
        Gfx.frame(g, px, py, pw, ph, true);
        // The chains start 20 px above the top of the screen and end 5 px above the panel. Their
        // hooks are centred at 42 px either side of the panel's middle, so the pair is symmetric.
        Gfx.chains(g, px + pw / 2 - 50, px + pw / 2 + 34, -20, py - 5);

        int x = px + 10;
        int w = pw - 20;
        int y = py + 10;

        // header band: icon (rendered in render()), name, id, status
        Gfx.bevel(g, x, y, 36, 36, 0xFF140F19);
        g.drawString(font, Component.literal(row.name()).withStyle(ChatFormatting.BOLD),
                x + 44, y + 4, Gfx.TXT_GOLD, true);
        g.drawString(font, row.id(), x + 44, y + 15, 0x5E5548, false);
        Component st;
        int col;
        if (free) {
            st = Component.translatable("forgotten_gates.detail.open");
            col = Gfx.TXT_GREEN;
        } else if (adv != null) {
            st = Component.translatable("forgotten_gates.detail.sealed_adv");
            col = Gfx.TXT_GOLD;
        } else {
            // Remaining days never go below zero when elapsed passes days.
            st = Component.translatable("forgotten_gates.detail.sealed_days", Math.max(0, days - elapsed));
            col = Gfx.TXT_RED;
        }
        g.drawString(font, st, x + 44, y + 26, col, true);
        // The addon label is right-aligned to the header's right edge and appears only on sealed
        // rows that name a parent.
        if (!row.parent().isEmpty() && !free) {
            g.drawString(font, Component.translatable("forgotten_gates.tip.addon", row.parent()),
                    x + w - font.width(Component.translatable("forgotten_gates.tip.addon", row.parent())),
                    y + 4, Gfx.TXT_VIO, false);
        }

        y += 44;
        if (adv != null && !free) {
            Gfx.heading(g, font, Component.translatable("forgotten_gates.detail.how").getString(), x, y, w);
            y += 14;
            // trial card
            Gfx.bevel(g, x, y, w, ph - (y - py) - 32, 0xFF1F1828);
            Gfx.bevel(g, x + 6, y + 6, 26, 26, 0xFF3A2C1A);
            g.drawString(font, Component.literal("\u2605 ").append(advTitle), x + 38, y + 8, Gfx.TXT_GOLD, true);
            if (advTab != null) {
                g.drawString(font, Component.translatable("forgotten_gates.detail.tab", advTab), x + 38, y + 20, Gfx.TXT_DIM, false);
            }
            int ty = y + 38;
            // trial description: what the player must accomplish
            Component desc = (advDesc != null && !advDesc.getString().isBlank())
                    ? advDesc : Component.translatable("forgotten_gates.detail.no_desc");
            // The description is wrapped to the card width minus 16 px.
            List<FormattedCharSequence> lines = font.split(desc, w - 16);
            for (FormattedCharSequence l : lines) {
                // Lines stop once they would pass py + ph - 58, so the hint after them stays above
                // py + ph - 42 and the id keeps its place at py + ph - 34, clear of the back button.
                if (ty > py + ph - 58) break;
                g.drawString(font, l, x + 8, ty, Gfx.TXT, false);
                ty += 10;
            }
            // The hint follows the description but is held at or above py + ph - 42.
            g.drawString(font, Component.translatable("forgotten_gates.detail.hint"), x + 8, Math.min(ty + 4, py + ph - 42),
                    Gfx.TXT_DIM, false);
            // The id is pinned at py + ph - 34 when it fits below the text, and otherwise follows
            // it. With ph = 200 and a one-line description, ty is py + 116, so the hint lands at
            // py + 120 and the id at py + 166.
            g.drawString(font, Component.literal(adv).withStyle(ChatFormatting.DARK_GRAY),
                    x + 8, py + ph - 42 + 10 > ty + 14 ? py + ph - 34 : ty + 14, 0x5E5548, false);
        } else if (!free) {
            Gfx.heading(g, font, Component.translatable("forgotten_gates.detail.when").getString(), x, y, w);
            y += 16;
            g.drawCenteredString(font, Component.translatable("forgotten_gates.detail.opens_day", days), x + w / 2, y, Gfx.TXT);
            // max(1, days) avoids dividing by zero, and bar clamps any ratio above 1. Three of ten
            // days elapsed fills 30 %.
            Gfx.bar(g, x + 10, y + 14, w - 20, 10, (float) elapsed / Math.max(1, days),
                    0xFFFFCF5A, 0xFFD9A234);
            g.drawCenteredString(font, Component.translatable("forgotten_gates.detail.progress", elapsed, days), x + w / 2, y + 30, Gfx.TXT_DIM);
        } else {
            g.drawCenteredString(font, Component.translatable("forgotten_gates.detail.enjoy"), x + w / 2, y + 10, Gfx.TXT_GREEN);
        }
    }

    @Override
    public void render(GuiGraphics g, int mx, int my, float pt) {
        // super.render draws the background layer and the back button first, so the icons drawn
        // afterwards appear on top of the panel.
        super.render(g, mx, my, pt);
        // header icon, drawn at double size
        int x = px + 10;
        int y = py + 10;
        g.pose().pushPose();
        // After the 2 px offset, scaling by 2 makes the 16 px item 32 px, centred in the 36 px
        // header bevel.
        g.pose().translate(x + 2, y + 2, 0);
        g.pose().scale(2f, 2f, 1f);
        g.renderItem(Gfx.icon(row.id()), 0, 0);
        g.pose().popPose();
        // The trial card's small bevel is at (x + 6, y + 64) and is 26 px square, so drawing at (x
        // + 11, y + 69) centres the 16 px icon. These offsets must change together with the layout
        // in renderBackground.
        if (adv != null && !free) {
            // trial icon inside the trial card
            g.renderItem(advIcon, x + 11, y + 44 + 14 + 11);
        }
    }
}
