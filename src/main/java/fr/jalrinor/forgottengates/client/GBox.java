/*
 * Text input field that draws its own sunken background, plus an outline while focused, in place
 * of the vanilla border, then lets EditBox draw the text inside it.
 */
package fr.jalrinor.forgottengates.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.network.chat.Component;

/** Sunken text box, outlined while focused. */
public class GBox extends EditBox {
    public GBox(Font font, int x, int y, int w, int h, Component msg) {
        super(font, x, y, w, h, msg);
        setBordered(false);
        setTextColor(Gfx.TXT);
    }

    @Override
    public void renderWidget(GuiGraphics g, int mouseX, int mouseY, float pt) {
        int x = getX(), y = getY(), w = getWidth(), h = getHeight();
        Gfx.sunken(g, x, y, w, h);
        if (isFocused()) {
            Gfx.outline(g, x, y, w, h, Gfx.GOLD_M);
        }
        g.pose().pushPose();
        // Moves the borderless EditBox text 4 px in and centres the 8 px text line vertically; for
        // h = 20 that is 6 px down.
        g.pose().translate(4, (h - 8) / 2.0f, 0);
        super.renderWidget(g, mouseX, mouseY, pt);
        g.pose().popPose();
    }
}
