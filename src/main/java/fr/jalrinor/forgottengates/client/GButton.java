/*
 * Button that paints its own bevelled face in one of four looks (gold, selected toggle, disabled,
 * or normal with hover) and draws its label clipped to its width. Instances come from make(),
 * whose GBuilder collects the bounds, tooltip and gold/toggle flags, then copies them onto the
 * button in build().
 */
package fr.jalrinor.forgottengates.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.network.chat.Component;

/** Beveled text button. */
public class GButton extends Button {
    /**
     * Gold styling wins over every other state, disabled included.
     */
    public boolean gold;
    public boolean toggle;

    protected GButton(int x, int y, int w, int h, Component msg, OnPress press) {
        super(x, y, w, h, msg, press, DEFAULT_NARRATION);
    }

    @Override
    protected void renderWidget(GuiGraphics g, int mouseX, int mouseY, float pt) {
        int x = getX(), y = getY(), w = getWidth(), h = getHeight();
        // hov requires active, so a disabled button never takes the hover colours.
        boolean hov = isHoveredOrFocused() && active;
        boolean on = toggle && !active; // selected toggle reads "pressed"
        int txt;
        if (gold) {
            Gfx.bevel(g, x, y, w, h, hov ? 0xFFB08530 : 0xFF96702A, 0xFFFFE08A, 0xFF5A3E0C);
            txt = 0xFFF7D6;
        } else if (on) {
            Gfx.bevel(g, x, y, w, h, 0xFF2A2438, Gfx.GOLD_L, Gfx.GOLD_D);
            txt = Gfx.TXT_GOLD;
        } else if (!active) {
            Gfx.bevel(g, x, y, w, h, 0xFF14141F, 0xFF22222F, 0xFF0A0A10);
            txt = 0x55556A;
        } else {
            Gfx.bevel(g, x, y, w, h, hov ? 0xFF262640 : 0xFF1B1B2C, hov ? 0xFF55557A : 0xFF34344E, 0xFF0E0E16);
            txt = hov ? Gfx.TXT : Gfx.TXT_DIM;
        }
        Font f = Minecraft.getInstance().font;
        // Trims the plain text to w - 4 px so it stays inside the bevel; only the message's
        // top-level style is reapplied to the trimmed text.
        String s = f.plainSubstrByWidth(getMessage().getString(), w - 4);
        // (h - 8) / 2 centres the 8 px font line; with the default h = 20 the text sits 6 px below
        // the top.
        g.drawCenteredString(f, Component.literal(s).setStyle(getMessage().getStyle()), x + w / 2, y + (h - 8) / 2, txt);
    }

    public static GBuilder make(Component msg, OnPress press) {
        return new GBuilder(msg, press);
    }

    public static class GBuilder {
        private final Component msg;
        private final OnPress press;
        /**
         * Bounds that are never set default to position (0, 0) and a 150 × 20 size; size() changes
         * only the dimensions.
         */
        private int x, y, w = 150, h = 20;
        private Tooltip tip;
        private boolean gold;
        private boolean toggle;

        GBuilder(Component msg, OnPress press) {
            this.msg = msg;
            this.press = press;
        }

        public GBuilder bounds(int x, int y, int w, int h) {
            this.x = x;
            this.y = y;
            this.w = w;
            this.h = h;
            return this;
        }

        public GBuilder size(int w, int h) {
            this.w = w;
            this.h = h;
            return this;
        }

        public GBuilder tooltip(Tooltip t) {
            this.tip = t;
            return this;
        }

        public GBuilder gold() {
            this.gold = true;
            return this;
        }

        public GBuilder toggle() {
            this.toggle = true;
            return this;
        }

        public GButton build() {
            GButton b = new GButton(x, y, w, h, msg, press);
            b.setTooltip(tip);
            b.gold = gold;
            b.toggle = toggle;
            return b;
        }
    }
}
