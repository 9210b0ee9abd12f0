/*
 * Shows a one-time setup panel built from a SetupPromptPayload, with six cards laid out in two
 * columns. The Same-day and Random cards contain edit boxes, and their raw text is kept in fields.
 * Clicking a card plays a UI click, sends a SetupChoicePayload with that card's choice and two
 * parsed numbers, then closes the screen. renderBackground draws the frame and card bodies. render
 * then lets the base class draw the widgets and paints the item icons last. While the screen is
 * open, each tick hands movement to ClientMove, and closing the screen releases it.
 */
package fr.jalrinor.forgottengates.client;

import fr.jalrinor.forgottengates.net.SetupChoicePayload;
import fr.jalrinor.forgottengates.net.SetupPromptPayload;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.network.PacketDistributor;

/** Setup screen offering the available choices as a 2×3 grid of clickable cards. */
public class SetupScreen extends Screen {

    /**
     * choice is the number sent to the server. key builds the translation keys
     * "forgotten_gates.setup.c.<key>" plus ".l1" and ".l2". dark and mid colour the header bevel
     * and the icon box, and bright colours the border and the "choose" label.
     */
    private record Opt(int choice, String key, ItemStack icon, int dark, int mid, int bright) {}

    /**
     * Array index sets grid position: entry i goes to column i % 2 and row i / 2. init puts the
     * day boxes in cards 0 and 1, so entry 0 must stay choice 3 and entry 1 must stay choice 0.
     */
    private static final Opt[] OPTS = {
        new Opt(SetupChoicePayload.SAME_DAYS,   "same",         new ItemStack(Items.CLOCK),        0xFF5A4212, 0xFFA77D22, 0xFFFFD25E),
        new Opt(SetupChoicePayload.RANDOM_DAYS, "random_days",  new ItemStack(Items.GOLD_INGOT),   0xFF5C2A24, 0xFFA3463A, 0xFFFF9076),
        new Opt(SetupChoicePayload.RANDOM_ADV,  "random_adv",   new ItemStack(Items.NETHER_STAR),  0xFF46286E, 0xFF7848B4, 0xFFC496FF),
        new Opt(SetupChoicePayload.CHAOS,       "chaos",        new ItemStack(Items.BLAZE_POWDER), 0xFF6E2814, 0xFFC85A1E, 0xFFFFAA5A),
        new Opt(SetupChoicePayload.ALL_FREE,    "free",         new ItemStack(Items.EMERALD),      0xFF245C30, 0xFF3D9E52, 0xFF6FF08A),
        new Opt(SetupChoicePayload.MANUAL,      "manual",       new ItemStack(Items.COMPASS),      0xFF1E3C64, 0xFF3C6EAA, 0xFF82BEFF)
    };

    private final SetupPromptPayload data;
    /**
     * Raw edit-box text, seeded from the payload. It lives in fields so that when init runs again
     * and rebuilds the boxes, setValue restores what the player typed.
     */
    private String sameDays, min, max;
    /**
     * Panel rectangle, recomputed on every init and used by both layout and drawing.
     */
    private int px, py, pw, ph;
    /**
     * Filled by init in the same order as OPTS. Both rendering and click hit-testing index into
     * it, so init must run before either.
     */
    private final List<int[]> cards = new ArrayList<>(); // {x,y,w,h,choice}

    public SetupScreen(SetupPromptPayload data) {
        super(Component.translatable("forgotten_gates.setup.title"));
        this.data = data;
        this.sameDays = String.valueOf(data.defaultDays());
        this.min = String.valueOf(data.randomMin());
        this.max = String.valueOf(data.randomMax());
    }

    /**
     * Subtracts 12 px margins on both sides and an 8 px column gap, then halves the rest; with pw
     * = 400 each card is (400 - 32) / 2 = 184 px wide.
     */
    private int cw() { return (pw - 24 - 8) / 2; }

    @Override
    protected void init() {
        // Capped at 400 px wide, narrowing to width - 30 on small windows; the height is fixed.
        pw = Math.min(width - 30, 400);
        ph = 262;
        px = (width - pw) / 2;
        // Centred vertically, shifted 8 px down, and never closer than 20 px to the top.
        py = Math.max(20, (height - ph) / 2 + 8);

        // init can run again, so old rectangles are cleared before the six new ones are added.
        cards.clear();
        int cw = cw(), ch = 62;
        for (int i = 0; i < OPTS.length; i++) {
            // Example: i = 3 falls in column 1 and row 1, so x = px + 12 + cw + 8 and y = py + 40
            // + 70 = py + 110.
            int x = px + 12 + (i % 2) * (cw + 8), y = py + 40 + (i / 2) * (ch + 8);
            cards.add(new int[] { x, y, cw, ch, OPTS[i].choice() });
        }

        // inline value boxes inside the Same-day and Random cards
        int[] c0 = cards.get(0), c1 = cards.get(1);
        // Sits in the card's text column at x+44, on the same row as the "days" word drawn at
        // x+78, just past the box's right edge at x+74.
        EditBox same = new GBox(font, c0[0] + 44, c0[1] + 44, 30, 13, Component.translatable("forgotten_gates.gui.days"));
        same.setFilter(GatesScreen.DIGITS);
        same.setValue(sameDays);
        same.setResponder(s -> sameDays = s);
        addRenderableWidget(same);

        // The min box spans x+44 to x+68, the "-" is drawn at x+72, and the max box starts at
        // x+80.
        EditBox minBox = new GBox(font, c1[0] + 44, c1[1] + 44, 24, 13, Component.translatable("forgotten_gates.gui.random_min"));
        minBox.setFilter(GatesScreen.DIGITS);
        minBox.setValue(min);
        minBox.setResponder(s -> min = s);
        minBox.setTooltip(Tooltip.create(Component.translatable("forgotten_gates.gui.random_range_tip")));
        addRenderableWidget(minBox);

        EditBox maxBox = new GBox(font, c1[0] + 80, c1[1] + 44, 30, 13, Component.translatable("forgotten_gates.gui.random_max"));
        maxBox.setFilter(GatesScreen.DIGITS);
        maxBox.setValue(max);
        maxBox.setResponder(s -> max = s);
        maxBox.setTooltip(Tooltip.create(Component.translatable("forgotten_gates.gui.random_range_tip")));
        addRenderableWidget(maxBox);

        // "Later" — dismiss without choosing
        addRenderableWidget(GButton.make(Component.translatable("forgotten_gates.setup.later"), b -> onClose())
                .bounds(px + (pw / 2) - 40, py + ph - 22, 80, 16)
                .tooltip(Tooltip.create(Component.translatable("forgotten_gates.setup.later_tip"))).build());
    }

    private void send(int choice) {
        // For choice 3 the first value is the same-day count; every other choice sends min. max is
        // always sent second, even by cards that show no boxes.
        int a = choice == SetupChoicePayload.SAME_DAYS ? GatesScreen.parse(sameDays) : GatesScreen.parse(min);
        int b = GatesScreen.parse(max);
        // The packet goes first, then the screen closes, so each card click sends exactly one
        // choice.
        PacketDistributor.sendToServer(new SetupChoicePayload(choice, a, b));
        onClose();
    }

    /**
     * Keeps the game running while the panel is open.
     */
    @Override public boolean isPauseScreen() { return false; }

    @Override
    public boolean mouseClicked(double mx, double my, int button) {
        // Widgets get the click first. The edit boxes lie inside card bounds, so without this,
        // clicking a box to type would instead send that card's choice.
        if (super.mouseClicked(mx, my, button)) return true;
        for (int[] c : cards) {
            // The bounds are half-open: a click at exactly x + w falls outside the card.
            if (mx >= c[0] && my >= c[1] && mx < c[0] + c[2] && my < c[1] + c[3]) {
                minecraft.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, 1.0F));
                send(c[4]);
                return true;
            }
        }
        return false;
    }

    @Override
    public void renderBackground(GuiGraphics g, int mx, int my, float pt) {
        // Cards are painted here rather than in render, so the widgets that super.render draws
        // afterwards appear on top of them.
        Gfx.frame(g, px, py, pw, ph, true);
        Gfx.chains(g, px + pw / 2 - 64, px + pw / 2 + 48, -20, py - 5);
        Gfx.titleLines(g, font, Component.translatable("forgotten_gates.setup.big_title").getString(), px + pw / 2, py + 12);
        g.drawCenteredString(font, Component.translatable("forgotten_gates.setup.sub", data.modCount()), px + pw / 2, py + 24, Gfx.TXT_DIM);

        for (int i = 0; i < OPTS.length; i++) {
            Opt o = OPTS[i];
            int[] c = cards.get(i);
            int x = c[0], y = c[1], w = c[2], h = c[3];
            // Uses the same half-open test as mouseClicked, so the highlight matches what a click
            // would select.
            boolean hov = mx >= x && my >= y && mx < x + w && my < y + h;

            // card: black outline → colored border → black inset → noise fill
            g.fill(x, y, x + w, y + h, Gfx.BLACK);
            // On hover, the coloured border is replaced by a pale fixed colour.
            g.fill(x + 1, y + 1, x + w - 1, y + h - 1, hov ? 0xFFFFF0C0 : o.bright());
            g.fill(x + 2, y + 2, x + w - 2, y + h - 2, Gfx.BLACK);
            Gfx.tiled(g, Gfx.NOISE_CARD, x + 3, y + 3, w - 6, h - 6);
            if (hov) g.fill(x + 3, y + 3, x + w - 3, y + h - 3, 0x18FFFFFF);

            // header chip
            Gfx.bevel(g, x + 3, y + 3, w - 6, 12, o.dark(), o.mid(), 0xFF000000 | ((o.dark() >> 1) & 0x7F7F7F));
            g.drawCenteredString(font, Component.translatable("forgotten_gates.setup.c." + o.key()), x + w / 2, y + 5, Gfx.TXT);

            // item icon box
            Gfx.iconBox(g, x + 8, y + 21, 30, o.mid());

            // description
            g.drawString(font, Component.translatable("forgotten_gates.setup.c." + o.key() + ".l1"), x + 44, y + 22, 0xC8C8D7, false);
            g.drawString(font, Component.translatable("forgotten_gates.setup.c." + o.key() + ".l2"), x + 44, y + 32, 0xC8C8D7, false);
            // Only the Same-day card gets the unit word after its box, and only the Random card
            // gets the dash between its two boxes.
            if (o.choice() == SetupChoicePayload.SAME_DAYS) {
                g.drawString(font, Component.translatable("forgotten_gates.setup.days_word"), x + 78, y + 47, Gfx.TXT_DIM, false);
            } else if (o.choice() == SetupChoicePayload.RANDOM_DAYS) {
                g.drawString(font, "-", x + 72, y + 47, Gfx.TXT_DIM, false);
            }

            // "choose" label, right-aligned
            String ch = Component.translatable("forgotten_gates.setup.choose").getString();
            // Right-aligned with an 8 px inset. The mask drops bright's alpha byte and keeps only
            // its RGB.
            g.drawString(font, ch, x + w - 8 - font.width(ch), y + 47, o.bright() & 0xFFFFFF, true);
        }
        // Draws a 1 px divider 28 px above the panel bottom, over the Later button.
        g.fill(px + 4, py + ph - 28, px + pw - 4, py + ph - 27, 0xFF2A2840);
    }

    @Override
    public void render(GuiGraphics g, int mx, int my, float pt) {
        // Items are drawn after super.render so they sit above the icon boxes. A 16 px item at
        // offset +15,+28 is centred in the 30 px box at +8,+21.
        super.render(g, mx, my, pt);
        for (int i = 0; i < OPTS.length; i++) {
            int[] c = cards.get(i);
            g.renderItem(OPTS[i].icon(), c[0] + 15, c[1] + 28);
        }
    }

    // let movement keys pass through while the setup screen is open
    @Override public void tick() { super.tick(); ClientMove.passThrough(this); }
    /**
     * Undoes the passThrough call made on every tick.
     */
    @Override public void removed() { super.removed(); ClientMove.release(); }
}
