/*
 * Static drawing helpers for GUI screens, all painted through GuiGraphics fills and blits. The
 * low-level tiling routines repeat a texture across an area, and the panel, bevel, tab, bar and
 * icon widgets are built on top of them. Later fills paint over earlier ones, so each widget draws
 * its outer black edge first, then its fill, then its highlights. Every pose-stack change is
 * pushed and popped inside the same method. The only mutable state is the per-mod item icon cache.
 */
package fr.jalrinor.forgottengates.client;

import com.mojang.math.Axis;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class Gfx {

    private Gfx() {}

    // --- vanilla textures used as tiles (read-only, blit from assets/minecraft) ---
    public static final ResourceLocation BRICKS =
            ResourceLocation.withDefaultNamespace("textures/block/polished_blackstone_bricks.png");
    public static final ResourceLocation GILDED =
            ResourceLocation.withDefaultNamespace("textures/block/gilded_blackstone.png");
    public static final ResourceLocation PBS =
            ResourceLocation.withDefaultNamespace("textures/block/polished_blackstone.png");
    public static final ResourceLocation CHAIN_TEX =
            ResourceLocation.withDefaultNamespace("textures/item/chain.png");

    // --- mod noise textures (addon-friendly: reference via forgotten_gates:textures/gui/) ---
    public static final ResourceLocation NOISE_PANEL   = rl("textures/gui/noise_panel.png");
    public static final ResourceLocation NOISE_CARD    = rl("textures/gui/noise_card.png");
    public static final ResourceLocation NOISE_DARK    = rl("textures/gui/noise_dark.png");

    /** Resource id in the forgotten_gates namespace. */
    private static ResourceLocation rl(String path) {
        return ResourceLocation.fromNamespaceAndPath("forgotten_gates", path);
    }

    // --- palette: trim colours are ARGB, text colours are RGB ---
    public static final int GOLD_L    = 0xFFFFD979;
    public static final int GOLD_M    = 0xFF8F7434;
    public static final int GOLD_D    = 0xFF5A4820;
    public static final int BLACK     = 0xFF000000;

    public static final int TXT_GOLD  = 0xFFD979;
    public static final int TXT_DIM   = 0x8A8AA0;
    public static final int TXT_RED   = 0xFF9076;
    public static final int TXT_GREEN = 0x6FF08A;
    public static final int TXT       = 0xE8E8F0;
    public static final int TXT_AMB   = 0xFFD25E;
    public static final int TXT_VIO   = 0xD38CFF;
    public static final int TXT_SECTION = 0xC9A54A;

    // --- low-level tiling helpers ---

    /** Blit a texture tiled across a w×h area (for textured panels). */
    public static void tiled(GuiGraphics g, ResourceLocation tex, int x, int y, int w, int h) {
        // Covers the area with 64×64 tiles, clipping the last row and column to what remains; for
        // w = 150 the tiles start at 0, 64 and 128, and the last one is 22 px wide.
        for (int ty = 0; ty < h; ty += 64)
            for (int tx = 0; tx < w; tx += 64)
                g.blit(tex, x + tx, y + ty, 0, 0, Math.min(64, w - tx), Math.min(64, h - ty), 64, 64);
    }

    /**
     * Same tiling as tiled but with 16×16 tiles, which suits the 16 px block textures used for
     * frame bands.
     */
    private static void band(GuiGraphics g, ResourceLocation tex, int x, int y, int w, int h) {
        for (int ty = 0; ty < h; ty += 16)
            for (int tx = 0; tx < w; tx += 16)
                g.blit(tex, x + tx, y + ty, 0, 0, Math.min(16, w - tx), Math.min(16, h - ty), 16, 16);
    }

    // --- public widget palette ---

    /** Filigreed black-stone panel: textured noise fill + thick blackstone-brick frame + gold trim. */
    public static void frame(GuiGraphics g, int x, int y, int w, int h, boolean sunken) {
        // Always uses a 7 px frame with the light and mid gold trim; the boolean is not read.
        frame(g, x, y, w, h, 7, GOLD_L, GOLD_M);
    }

    /** Same panel with a configurable frame thickness and trim colors (smaller/sharper for inner windows). */
    public static void frame(GuiGraphics g, int x, int y, int w, int h, int t,
                             int trimLight, int trimDark) {
        // opaque dark field with watermark dust
        tiled(g, NOISE_PANEL, x, y, w, h);

        // blackstone-brick frame band (centred on the panel edge)
        int ox = x - t, oy = y - t, ow = w + 2 * t, oh = h + 2 * t;
        // A black rectangle 1 px larger than the outer band leaves a 1 px black edge around the
        // bricks once they are drawn over it.
        g.fill(ox - 1, oy - 1, ox + ow + 1, oy + oh + 1, BLACK);
        // Top and bottom bands span the full outer width, and the side bands fill only the height
        // h between them, so the corners are never drawn twice.
        band(g, BRICKS, ox, oy, ow, t);
        band(g, BRICKS, ox, y + h, ow, t);
        band(g, BRICKS, ox, y, t, h);
        band(g, BRICKS, x + w, y, t, h);

        // trim lines on the seam
        g.fill(x, y, x + w, y + 1, 0xFF000000 | trimLight);
        // ORing in full alpha lets callers pass either ARGB trim colours or the RGB text colours.
        // Light trim goes on the top and left edges and dark trim on the bottom and right.
        g.fill(x, y, x + 1, y + h, 0xFF000000 | trimLight);
        g.fill(x, y + h - 1, x + w, y + h, 0xFF000000 | trimDark);
        g.fill(x + w - 1, y, x + w, y + h, 0xFF000000 | trimDark);

        // gilded corners (proportional to the frame)
        int c = t + 4;
        // With t = 7 each corner is 11 px square. The top-left one starts at x - 9, and the
        // top-right one ends at x + w + 9, so each overhangs the outer band by 2 px on both sides.
        corner(g, ox - 2, oy - 2, c);
        corner(g, x + w + t - c + 2, oy - 2, c);
        corner(g, ox - 2, y + h + t - c + 2, c);
        corner(g, x + w + t - c + 2, y + h + t - c + 2, c);
    }

    private static void corner(GuiGraphics g, int x, int y, int s) {
        // Each corner gets its own 1 px black outline before the gilded texture is stretched to
        // s×s.
        g.fill(x - 1, y - 1, x + s + 1, y + s + 1, BLACK);
        g.blit(GILDED, x, y, s, s, 0, 0, 16, 16, 16, 16);
    }

    // --- anchor chains: real chain-link texture, repeated vertically ---

    /** Real block chain texture ({@code assets/minecraft/textures/block/chain.png}). */
    public static final ResourceLocation CHAIN_BLOCK =
            ResourceLocation.withDefaultNamespace("textures/block/chain.png");

    /**
     * Hang two chains from {@code yTop} down to {@code yBottom} at x1 and x2, with a simple hook
     * at {@code yBottom}. The link texture is TILED vertically so it reads as many small links,
     * never one huge chain stretched.
     */
    public static void chains(GuiGraphics g, int x1, int x2, int yTop, int yBottom) {
        for (int cx : new int[]{x1, x2}) {
            // A hook spans cx + 3 to cx + 13, so it is centred on cx + 8, the same centre as the 6
            // px chain drawn from cx + 5.
            int x = cx + 5;                 // chain drawn 6 px wide at texture x=0
            // The chain runs 2 px past yBottom so it reaches into the hook. For yTop = -20 and
            // yBottom = 45, len is 67, which gives tiles of 16, 16, 16, 16 and then 3 px.
            int len = yBottom + 2 - yTop;
            for (int off = 0; off < len; off += 16) {
                // Starting the tiling at the bottom keeps whole links at the hook. The leftover
                // partial tile lands at the top, so in the example above its 3 px are read from
                // texture v = 13.
                int hgt = Math.min(16, len - off);
                // tiles are drawn from the bottom up; a partial tile shows the texture's lower part
                g.blit(CHAIN_BLOCK, x, yBottom + 2 - off - hgt, 0f, 16f - hgt, 6, hgt, 16, 16);
            }
            // simple hook clamping into the frame bottom (spans the full chain width)
            g.fill(cx + 3, yBottom - 1, cx + 13, yBottom + 5, BLACK);
            // The hook is a grey plate with a lighter top line and a black notch in its middle.
            g.fill(cx + 4, yBottom, cx + 12, yBottom + 4, 0xFF4A4A54);
            g.fill(cx + 4, yBottom, cx + 12, yBottom + 1, 0xFF8A8A94);
            g.fill(cx + 7, yBottom + 1, cx + 9, yBottom + 3, BLACK);
        }
    }

    /**
     * Draw a chain-link texture tiled between two arbitrary screen points.
     */
    public static void chainLine(GuiGraphics g, float x0, float y0, float x1, float y1) {
        float dx = x1 - x0, dy = y1 - y0;
        float d = (float) Math.hypot(dx, dy);
        // Points less than half a pixel apart draw nothing, which also avoids rotating towards an
        // undefined direction.
        if (d < 0.5f) return;
        // atan2 gives the angle of the segment from the +x axis. Subtracting π/2 turns the local
        // +y axis to point from the first point to the second, so tiles stacked along local y
        // follow the segment.
        float ang = (float) Math.atan2(dy, dx) - (float) (Math.PI / 2);
        g.pose().pushPose();
        g.pose().translate(x0, y0, 0);
        g.pose().mulPose(Axis.ZP.rotation(ang));
        // The rounded length is tiled in 16 px steps. x = -3 centres the 6 px strip on the line,
        // and each partial last tile shows the top of the texture.
        int len = Math.round(d);
        for (int off = 0; off < len; off += 16) {
            int hgt = Math.min(16, len - off);
            g.blit(CHAIN_BLOCK, -3, off, 0f, 0f, 6, hgt, 16, 16);
        }
        g.pose().popPose();
    }

    // --- bevel: light 1px top-left, dark 1px bottom-right ---

    public static void bevel(GuiGraphics g, int x, int y, int w, int h, int fill) {
        // Default bevel with the blue-grey light and near-black dark edges that the idle tab and
        // plain cards share.
        bevel(g, x, y, w, h, fill, 0xFF34344E, 0xFF0E0E16);
    }

    public static void bevel(GuiGraphics g, int x, int y, int w, int h, int fill, int light, int dark) {
        // black border
        g.fill(x, y, x + w, y + h, BLACK);
        // Fill, noise and tint only cover the inside of the 1 px black border, so w and h need to
        // be at least 4 for both edge pairs to be visible.
        g.fill(x + 1, y + 1, x + w - 1, y + h - 1, fill);
        // textured noise over the fill, then a translucent tint
        tiled(g, NOISE_CARD, x + 1, y + 1, w - 2, h - 2);
        // The noise is drawn over the opaque fill and then re-tinted with the same colour at alpha
        // 0x70, so the texture shows through the chosen colour.
        g.fill(x + 1, y + 1, x + w - 1, y + h - 1, (fill & 0x00FFFFFF) | 0x70000000);
        // light top-left
        g.fill(x + 1, y + 1, x + w - 1, y + 2, light);
        g.fill(x + 1, y + 1, x + 2, y + h - 1, light);
        // dark bottom-right
        g.fill(x + 1, y + h - 2, x + w - 1, y + h - 1, dark);
        g.fill(x + w - 2, y + 1, x + w - 1, y + h - 1, dark);
    }

    /** Inset (sunken) field: black border, dark fill, dark top-left / light bottom-right. */
    public static void sunken(GuiGraphics g, int x, int y, int w, int h) {
        // Same layering as bevel but with fixed colours and no texture. The edge colours are
        // swapped, dark at top-left and light at bottom-right, so the field reads as pressed in.
        g.fill(x, y, x + w, y + h, BLACK);
        g.fill(x + 1, y + 1, x + w - 1, y + h - 1, 0xFF0B0B14);
        g.fill(x + 1, y + 1, x + w - 1, y + 2, 0xFF05050A);
        g.fill(x + 1, y + 1, x + 2, y + h - 1, 0xFF05050A);
        g.fill(x + 1, y + h - 2, x + w - 1, y + h - 1, 0xFF2C2C44);
        g.fill(x + w - 2, y + 1, x + w - 1, y + h - 1, 0xFF2C2C44);
    }

    /** Plain 1px outline (interactive hover / selection). */
    public static void outline(GuiGraphics g, int x, int y, int w, int h, int color) {
        // Four 1 px strips on the inner edge of the w×h box; the corners are covered twice.
        g.fill(x, y, x + w, y + 1, color);
        g.fill(x, y + h - 1, x + w, y + h, color);
        g.fill(x, y, x + 1, y + h, color);
        g.fill(x + w - 1, y, x + w, y + h, color);
    }

    /** Gold section title + underline. */
    public static void heading(GuiGraphics g, Font font,
                               String text, int x, int y, int w) {
        g.drawString(font, text, x, y, TXT_SECTION, true);
        // The rule starts 4 px after the drawn text and runs to x + w.
        int tx = x + font.width(text) + 4;
        // rule + a shadow copy underneath
        g.fill(tx, y + 3, x + w, y + 4, 0xFF3A3228);
        g.fill(tx, y + 4, x + w, y + 5, BLACK);
    }

    /** Centred title with flanking gilded dashes. */
    public static void titleLines(GuiGraphics g, Font font,
                                  String text, int cx, int y) {
        int tw = font.width(text);
        g.drawString(font, text, cx - tw / 2, y, TXT_GOLD, true);
        // Each side has a 20 px light dash next to the text and a 40 px dark dash beyond it. For
        // text 80 px wide, l = 50, so the left dashes span cx - 110 to cx - 70 and cx - 70 to cx -
        // 50.
        int l = tw / 2 + 10;
        g.fill(cx - l - 60, y + 3, cx - l - 20, y + 4, GOLD_D);
        g.fill(cx - l - 20, y + 3, cx - l, y + 4, 0xFFC9A54A);
        g.fill(cx + l, y + 3, cx + l + 20, y + 4, 0xFFC9A54A);
        g.fill(cx + l + 20, y + 3, cx + l + 60, y + 4, GOLD_D);
    }

    /** Stepped resource bar: the fill alternates {@code c1} and {@code c2} every three columns. */
    public static void bar(GuiGraphics g, int x, int y, int w, int h, float pct,
                           int c1, int c2) {
        g.fill(x, y, x + w, y + h, BLACK);
        g.fill(x + 1, y + 1, x + w - 1, y + h - 1, 0xFF0B0B14);
        // pct is clamped to 0..1 before scaling the inner width, then truncated. For w = 262 and
        // pct = 0.5, fw is 130 columns.
        int fw = (int) ((w - 2) * Math.max(0f, Math.min(1f, pct)));
        // Each 1 px column picks its colour from i / 3. Columns 0–2 use c1, columns 3–5 use c2,
        // and so on.
        for (int i = 0; i < fw; i++) {
            // alternate columns → faint striped stepping
            g.fill(x + 1 + i, y + 1, x + 2 + i, y + h - 1, ((i / 3) % 2 == 0) ? c1 : c2);
        }
        // gloss highlight line on top of the fill
        if (fw > 0 && h > 3) g.fill(x + 1, y + 1, x + 1 + fw, y + 2, 0x66FFFFFF);
        // tick marks every 10%
        if (h > 4) for (int k = 1; k < 10; k++) {
            // Nine translucent 1 px ticks sit at tenths of the inner width, drawn only on bars
            // taller than 4 px. The gloss line above needs a height over 3 px.
            g.fill(x + 1 + (w - 2) * k / 10, y + 1, x + 2 + (w - 2) * k / 10, y + 2, 0x55000000);
        }
    }

    /** Gold-lined tab. States: idle / hovered / ON (dark + gold bevel + gold text). */
    public static void tab(GuiGraphics g, Font font,
                           String text, int x, int y, int w, int h,
                           boolean on, boolean hover) {
        // The active tab uses gold bevel edges; otherwise hovering lightens both the fill and the
        // light edge.
        if (on) {
            bevel(g, x, y, w, h, 0xFF2A2438, GOLD_L, GOLD_D);   // dark + gold bevel
        } else {
            bevel(g, x, y, w, h, hover ? 0xFF262640 : 0xFF1B1B2C,
                  hover ? 0xFF55557A : 0xFF34344E, 0xFF0E0E16);
        }
        // (h - 8) / 2 centres a text line taken as 8 px tall.
        g.drawCenteredString(font, text, x + w / 2, y + (h - 8) / 2,
                on ? TXT_GOLD : (hover ? TXT : TXT_DIM));
    }

    /** Mod-icon frame: bevelled box + corner studs, tinted by {@code color}. */
    public static void iconBox(GuiGraphics g, int x, int y, int s, int color) {
        // Shifting the whole word right by one and masking with 0x7F7F7F halves each RGB channel
        // and drops the bit that crossed in from the channel above. For 0xFFFFD979 this gives
        // 0xFF7F6C3C.
        int dark = 0xFF000000 | ((color >> 1) & 0x7F7F7F);
        bevel(g, x, y, s, s, 0xFF0E0E17, color, dark);
        // four corner studs
        int[][] q = {{x - 1, y - 1}, {x + s - 2, y - 1}, {x - 1, y + s - 2}, {x + s - 2, y + s - 2}};
        for (int[] p : q) {
            // Each stud is a 3 px square in the tint colour inside a 1 px black border.
            g.fill(p[0] - 1, p[1] - 1, p[0] + 4, p[1] + 4, BLACK);
            g.fill(p[0], p[1], p[0] + 3, p[1] + 3, color);
        }
    }

    // --- item icons ---

    private static final Map<String, ItemStack> ICONS = new HashMap<>();
    /**
     * Chain item reused for every sealed icon overlay.
     */
    private static final ItemStack CHAIN = new ItemStack(Items.CHAIN);

    /** Representative item icon for a mod: first non-air item found in that namespace, else a book. */
    public static ItemStack icon(String modid) {
        // The result for each mod id is computed once and kept, and the shown code never clears
        // the map. The first matching entry in the item registry's iteration order wins, and a
        // namespace with no items is cached as a book.
        return ICONS.computeIfAbsent(modid, id -> {
            for (Map.Entry<ResourceKey<Item>, Item> e : BuiltInRegistries.ITEM.entrySet()) {
                if (e.getKey().location().getNamespace().equals(id)
                        && e.getValue() != Items.AIR) return new ItemStack(e.getValue());
            }
            return new ItemStack(Items.BOOK);
        });
    }

    /** Mod icon, with a translucent shade and a small chain drawn over it while it is still sealed. */
    public static void modIcon(GuiGraphics g, String modid, int x, int y, boolean sealed) {
        g.renderItem(icon(modid), x, y);
        if (sealed) {
            g.pose().pushPose();
            // Raising z to 200 puts the shade in front of the item just rendered; without it the
            // item would draw over the fill.
            g.pose().translate(0, 0, 200);
            g.fill(x, y, x + 16, y + 16, 0xA0140F19);
            g.pose().popPose();
            g.pose().pushPose();
            // The chain is placed at z 210, above the shade. It is scaled to 0.6 and offset by -8,
            // so its centre sits at (x + 13, y + 13) and it is about 10 px wide.
            g.pose().translate(x + 13, y + 13, 210);
            g.pose().scale(0.6f, 0.6f, 1f);
            g.renderItem(CHAIN, -8, -8);
            g.pose().popPose();
        }
    }
}
