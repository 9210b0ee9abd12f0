// Stand-in for Minecraft 1.21.1's GuiGraphics (no registry serves Minecraft): paints nothing, but records every
// string and item drawn in the frame at its screen position (pose translation/scale/rotation applied), dropping
// those fully outside the active scissor. Fills and blits are no-ops.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;
import org.joml.Vector3f;

public class GuiGraphics {
    /** A string drawn this frame: plain text, screen position of its top-left, and the colour passed in. */
    public record DrawnString(String text, int x, int y, int color) {
    }

    /** An item drawn this frame at the screen position of its top-left. */
    public record DrawnItem(ItemStack stack, int x, int y) {
    }

    public final List<DrawnString> drawn = new ArrayList<>();
    public final List<DrawnItem> items = new ArrayList<>();

    private final int width;
    private final int height;
    private final PoseStack pose = new PoseStack();
    /** Screen-space clip rectangles {x0, y0, x1, y1}, each already intersected with the one below. */
    private final Deque<int[]> scissors = new ArrayDeque<>();

    public GuiGraphics(int guiWidth, int guiHeight) {
        this.width = guiWidth;
        this.height = guiHeight;
    }

    public int guiWidth() {
        return width;
    }

    public int guiHeight() {
        return height;
    }

    public PoseStack pose() {
        return pose;
    }

    // --- host/test accessors ---

    /** The drawn texts in drawing order. */
    public List<String> texts() {
        List<String> out = new ArrayList<>();
        for (DrawnString d : drawn) out.add(d.text());
        return out;
    }

    /** First drawn string containing the fragment, or null. */
    public DrawnString find(String fragment) {
        for (DrawnString d : drawn) {
            if (d.text().contains(fragment)) return d;
        }
        return null;
    }

    // --- shapes and textures: nothing to paint ---

    public void fill(int x0, int y0, int x1, int y1, int color) {
    }

    public void blit(ResourceLocation tex, int x, int y, float u, float v, int w, int h, int texW, int texH) {
    }

    public void blit(ResourceLocation tex, int x, int y, int w, int h, float u, float v, int uW, int vH,
                     int texW, int texH) {
    }

    public void renderItem(ItemStack stack, int x, int y) {
        if (stack.isEmpty()) return;
        Vector3f p = pose.apply(x, y);
        Vector3f q = pose.apply(x + 16, y + 16);
        if (!visible(p, q)) return;
        items.add(new DrawnItem(stack, Math.round(Math.min(p.x, q.x)), Math.round(Math.min(p.y, q.y))));
    }

    public void enableScissor(int x0, int y0, int x1, int y1) {
        Vector3f a = pose.apply(x0, y0);
        Vector3f b = pose.apply(x1, y1);
        int[] r = {Math.round(Math.min(a.x, b.x)), Math.round(Math.min(a.y, b.y)),
                Math.round(Math.max(a.x, b.x)), Math.round(Math.max(a.y, b.y))};
        int[] top = scissors.peek();
        if (top != null) {
            r = new int[] {Math.max(r[0], top[0]), Math.max(r[1], top[1]),
                    Math.min(r[2], top[2]), Math.min(r[3], top[3])};
        }
        scissors.push(r);
    }

    public void disableScissor() {
        if (scissors.isEmpty()) throw new IllegalStateException("Scissor stack underflow");
        scissors.pop();
    }

    // --- text ---

    public int drawString(Font font, String text, int x, int y, int color) {
        return drawString(font, text, x, y, color, true);
    }

    public int drawString(Font font, String text, int x, int y, int color, boolean shadow) {
        if (text == null) return 0;
        record(font, text, x, y, color);
        return x + font.width(text);
    }

    public int drawString(Font font, Component text, int x, int y, int color) {
        return drawString(font, text, x, y, color, true);
    }

    public int drawString(Font font, Component text, int x, int y, int color, boolean shadow) {
        return drawString(font, text.getString(), x, y, color, shadow);
    }

    public int drawString(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) {
        return drawString(font, text.text(), x, y, color, shadow);
    }

    public void drawCenteredString(Font font, String text, int x, int y, int color) {
        drawString(font, text, x - font.width(text) / 2, y, color);
    }

    public void drawCenteredString(Font font, Component text, int x, int y, int color) {
        String s = text.getString();
        drawString(font, s, x - font.width(s) / 2, y, color);
    }

    /** Lines at (mouseX + 12, mouseY - 12), 10 px apart with 2 px more after the first, kept on screen. */
    public void renderTooltip(Font font, List<FormattedCharSequence> lines, int mouseX, int mouseY) {
        if (lines.isEmpty()) return;
        int w = 0;
        for (FormattedCharSequence l : lines) w = Math.max(w, font.width(l));
        int h = lines.size() == 1 ? 8 : 10 + (lines.size() - 1) * 10;
        int x = mouseX + 12;
        int y = mouseY - 12;
        if (x + w > width) x = Math.max(4, mouseX - 16 - w);
        if (y + h + 3 > height) y = height - h - 3;
        if (y < 4) y = 4;
        pose.pushPose();
        pose.translate(0f, 0f, 400f);
        int ly = y;
        for (int i = 0; i < lines.size(); i++) {
            FormattedCharSequence l = lines.get(i);
            record(font, l.text(), x, ly, colorOf(l.style()));
            ly += i == 0 ? 12 : 10;
        }
        pose.popPose();
    }

    public void renderComponentTooltip(Font font, List<Component> lines, int mouseX, int mouseY) {
        List<FormattedCharSequence> seq = new ArrayList<>();
        for (Component c : lines) seq.add(FormattedCharSequence.forward(c.getString(), c.getStyle()));
        renderTooltip(font, seq, mouseX, mouseY);
    }

    private static int colorOf(Style style) {
        return style != null && style.getColor() != null ? style.getColor().getValue() : 0xFFFFFF;
    }

    private void record(Font font, String text, int x, int y, int color) {
        if (text.isEmpty()) return;
        Vector3f p = pose.apply(x, y);
        Vector3f q = pose.apply(x + font.width(text), y + font.lineHeight);
        if (!visible(p, q)) return;
        drawn.add(new DrawnString(text, Math.round(p.x), Math.round(p.y), color));
    }

    /** False when the box between the two corners lies wholly outside the active scissor. */
    private boolean visible(Vector3f a, Vector3f b) {
        int[] s = scissors.peek();
        if (s == null) return true;
        float x0 = Math.min(a.x, b.x), x1 = Math.max(a.x, b.x), y0 = Math.min(a.y, b.y), y1 = Math.max(a.y, b.y);
        return x1 > s[0] && x0 < s[2] && y1 > s[1] && y0 < s[3];
    }
}
