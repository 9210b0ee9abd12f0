// Stand-in for Minecraft 1.21.1's ContainerObjectSelectionList (no registry serves Minecraft): a selection list whose
// entries hold widgets; a click on a row goes to the widget under the point, which takes focus, and keys and typed
// characters go to the focused widget.
package net.minecraft.client.gui.components;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.events.ContainerEventHandler;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarratableEntry;

public abstract class ContainerObjectSelectionList<E extends ContainerObjectSelectionList.Entry<E>>
        extends AbstractSelectionList<E> {
    public ContainerObjectSelectionList(Minecraft minecraft, int width, int height, int y, int itemHeight) {
        super(minecraft, width, height, y, itemHeight);
    }

    public abstract static class Entry<E extends Entry<E>> extends AbstractSelectionList.Entry<E>
            implements ContainerEventHandler {
        private GuiEventListener focusedChild;

        public abstract List<? extends NarratableEntry> narratables();

        @Override
        public GuiEventListener getFocused() {
            return focusedChild;
        }

        @Override
        public void setFocused(GuiEventListener listener) {
            if (focusedChild != null && focusedChild != listener) focusedChild.setFocused(false);
            if (listener != null) listener.setFocused(true);
            focusedChild = listener;
        }

        /** Losing focus also takes it from the focused widget. */
        @Override
        public void setFocused(boolean focused) {
            super.setFocused(focused);
            if (!focused) setFocused((GuiEventListener) null);
        }

        @Override
        public boolean mouseClicked(double mouseX, double mouseY, int button) {
            return ContainerEventHandler.super.mouseClicked(mouseX, mouseY, button);
        }

        @Override
        public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
            return ContainerEventHandler.super.keyPressed(keyCode, scanCode, modifiers);
        }

        @Override
        public boolean charTyped(char codePoint, int modifiers) {
            return ContainerEventHandler.super.charTyped(codePoint, modifiers);
        }
    }
}
