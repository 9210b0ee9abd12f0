// Stand-in for Minecraft 1.21.1's EditBox (no registry serves Minecraft): a one-line text field with a cursor. Typed
// characters and deletions reach the value only when the filter accepts the result; every change, setValue
// included, is passed to the responder. Draws the visible part of the value, or the hint while empty and unfocused.
package net.minecraft.client.gui.components;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.Objects;
import java.util.function.Consumer;
import java.util.function.Predicate;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private final int maxLength = 32;
    private boolean bordered = true;
    private int textColor = 0xE0E0E0;
    private int cursorPos;
    /** Index of the first character shown, moved so that the cursor stays in view. */
    private int displayPos;
    private Component hint;
    private Predicate<String> filter = Objects::nonNull;
    private Consumer<String> responder;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public void setBordered(boolean bordered) {
        this.bordered = bordered;
    }

    public void setTextColor(int color) {
        this.textColor = color;
    }

    public void setHint(Component hint) {
        this.hint = hint;
    }

    public void setFilter(Predicate<String> filter) {
        this.filter = filter;
    }

    public void setResponder(Consumer<String> responder) {
        this.responder = responder;
    }

    public String getValue() {
        return value;
    }

    /** Ignored when the filter rejects it; otherwise cut to the maximum length, cursor to the end, responder told. */
    public void setValue(String text) {
        if (!filter.test(text)) return;
        value = text.length() > maxLength ? text.substring(0, maxLength) : text;
        cursorPos = value.length();
        changed();
    }

    /** Inserts at the cursor, keeping the maximum length; nothing happens when the filter rejects the result. */
    public void insertText(String text) {
        int room = maxLength - value.length();
        if (room <= 0) return;
        String s = text.length() > room ? text.substring(0, room) : text;
        String next = value.substring(0, cursorPos) + s + value.substring(cursorPos);
        if (!filter.test(next)) return;
        value = next;
        cursorPos += s.length();
        changed();
    }

    /** Deletes |count| characters before (negative) or after (positive) the cursor, through the filter. */
    public void deleteChars(int count) {
        int to = Math.max(0, Math.min(value.length(), cursorPos + count));
        int a = Math.min(cursorPos, to), b = Math.max(cursorPos, to);
        if (a == b) return;
        String next = value.substring(0, a) + value.substring(b);
        if (!filter.test(next)) return;
        value = next;
        cursorPos = a;
        changed();
    }

    public void setCursorPosition(int pos) {
        cursorPos = Math.max(0, Math.min(value.length(), pos));
    }

    private void changed() {
        if (responder != null) responder.accept(value);
    }

    private boolean canConsumeInput() {
        return visible && isFocused();
    }

    @Override
    public boolean charTyped(char c, int modifiers) {
        if (!canConsumeInput()) return false;
        if (c >= ' ' && c != 127 && c != '\u00a7') {
            insertText(Character.toString(c));
            return true;
        }
        return false;
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (!canConsumeInput()) return false;
        switch (keyCode) {
            case InputConstants.KEY_BACKSPACE -> deleteChars(-1);
            case InputConstants.KEY_DELETE -> deleteChars(1);
            case InputConstants.KEY_LEFT -> setCursorPosition(cursorPos - 1);
            case InputConstants.KEY_RIGHT -> setCursorPosition(cursorPos + 1);
            case InputConstants.KEY_HOME -> setCursorPosition(0);
            case InputConstants.KEY_END -> setCursorPosition(value.length());
            default -> {
                return false;
            }
        }
        return true;
    }

    /** Puts the cursor at the clicked character. */
    @Override
    public void onClick(double mouseX, double mouseY) {
        int textX = bordered ? getX() + 4 : getX();
        int n = (int) Math.floor((mouseX - textX) / Font.CHAR_WIDTH);
        setCursorPosition(displayPos + Math.max(0, n));
    }

    /** No click sound for a text field. */
    @Override
    public void playDownSound() {
    }

    private int innerWidth() {
        return bordered ? width - 8 : width;
    }

    @Override
    public void renderWidget(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        int textX = bordered ? getX() + 4 : getX();
        int textY = bordered ? getY() + (height - 8) / 2 : getY();
        if (value.isEmpty() && hint != null && !isFocused()) {
            g.drawString(font, hint, textX, textY, textColor);
            return;
        }
        displayPos = Math.min(displayPos, cursorPos);
        while (font.width(value.substring(displayPos, cursorPos)) > innerWidth()) displayPos++;
        g.drawString(font, font.plainSubstrByWidth(value.substring(displayPos), innerWidth()), textX, textY, textColor);
    }
}
