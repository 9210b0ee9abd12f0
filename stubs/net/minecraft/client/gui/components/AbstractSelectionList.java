// Stand-in for Minecraft 1.21.1's AbstractSelectionList (no registry serves Minecraft): rows of itemHeight laid from
// getY() + 4, shifted up by the scroll amount, centred in getRowWidth(). A click on a row reaches that entry (which
// takes focus when it uses the click); the wheel scrolls by half a row per notch.
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.events.ContainerEventHandler;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;

public abstract class AbstractSelectionList<E extends AbstractSelectionList.Entry<E>> extends AbstractWidget
        implements ContainerEventHandler {
    protected final Minecraft minecraft;
    protected final int itemHeight;
    private final List<E> children = new ArrayList<>();
    private double scrollAmount;
    private E focused;

    public AbstractSelectionList(Minecraft minecraft, int width, int height, int y, int itemHeight) {
        super(0, y, width, height, Component.empty());
        this.minecraft = minecraft;
        this.itemHeight = itemHeight;
    }

    @Override
    public List<E> children() {
        return children;
    }

    protected void replaceEntries(Collection<E> entries) {
        children.clear();
        children.addAll(entries);
        if (focused != null && !children.contains(focused)) setFocused((GuiEventListener) null);
        setScrollAmount(scrollAmount);
    }

    public int getRowWidth() {
        return 220;
    }

    public int getRowLeft() {
        return getX() + width / 2 - getRowWidth() / 2 + 2;
    }

    protected int getRowTop(int index) {
        return getY() + 4 - (int) scrollAmount + index * itemHeight;
    }

    protected int getScrollbarPosition() {
        return getX() + width / 2 + 124;
    }

    public void setScrollAmount(double amount) {
        scrollAmount = Math.max(0, Math.min(amount, getMaxScroll()));
    }

    public int getMaxScroll() {
        return Math.max(0, children.size() * itemHeight - (height - 4));
    }

    /** The entry whose row is under the point, or null. */
    protected E getEntryAtPosition(double mouseX, double mouseY) {
        int half = getRowWidth() / 2;
        int centre = getX() + width / 2;
        int m = (int) Math.floor(mouseY - getY()) + (int) scrollAmount - 4;
        int index = m / itemHeight;
        return mouseX >= centre - half && mouseX <= centre + half && m >= 0 && index < children.size()
                ? children.get(index) : null;
    }

    @Override
    public boolean isMouseOver(double mouseX, double mouseY) {
        return visible && mouseX >= getX() && mouseY >= getY() && mouseX < getRight() && mouseY < getBottom();
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // There is no scrollbar in this stub, so a press never starts a scroll drag; in Minecraft
        // a press on the scrollbar begins dragging it and counts as handled.
        if (button != 0 || !isMouseOver(mouseX, mouseY)) return false;
        E e = getEntryAtPosition(mouseX, mouseY);
        if (e != null && e.mouseClicked(mouseX, mouseY, button)) {
            setFocused(e);
            return true;
        }
        return false;
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        setScrollAmount(scrollAmount - scrollY * itemHeight / 2.0);
        return true;
    }

    @Override
    public E getFocused() {
        return focused;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void setFocused(GuiEventListener listener) {
        if (focused != null && focused != listener) focused.setFocused(false);
        if (listener != null) listener.setFocused(true);
        focused = (E) listener;
    }

    /** Losing focus also takes it from the focused entry (and so from the widget inside it). */
    @Override
    public void setFocused(boolean focused) {
        super.setFocused(focused);
        if (!focused) setFocused((GuiEventListener) null);
    }

    @Override
    protected void renderWidget(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // Only the visible entries are drawn here; Minecraft also draws a scrollbar whenever the
        // list can scroll.
        renderListBackground(g);
        g.enableScissor(getX(), getY(), getRight(), getBottom());
        E hovered = isMouseOver(mouseX, mouseY) ? getEntryAtPosition(mouseX, mouseY) : null;
        int left = getRowLeft();
        int rowWidth = getRowWidth();
        for (int i = 0; i < children.size(); i++) {
            int top = getRowTop(i);
            if (top + itemHeight >= getY() && top <= getBottom()) {
                E e = children.get(i);
                e.render(g, i, top, left, rowWidth, itemHeight - 4, mouseX, mouseY, e == hovered, partialTick);
            }
        }
        g.disableScissor();
        renderListSeparators(g);
    }

    /**
     * Empty in this stub; in Minecraft it draws the list's background texture.
     */
    protected void renderListBackground(GuiGraphics g) {
    }

    /**
     * Empty in this stub; in Minecraft it draws the separator lines above and below the list.
     */
    protected void renderListSeparators(GuiGraphics g) {
    }

    public abstract static class Entry<E extends Entry<E>> implements GuiEventListener {
        private boolean focused;

        public abstract void render(GuiGraphics g, int index, int top, int left, int width, int height,
                                    int mouseX, int mouseY, boolean hovering, float partialTick);

        @Override
        public void setFocused(boolean focused) {
            this.focused = focused;
        }

        @Override
        public boolean isFocused() {
            return focused;
        }
    }
}
