// Stand-in for Minecraft 1.21.1's CommonComponents (no registry serves Minecraft): shared button labels.
package net.minecraft.network.chat;

public final class CommonComponents {
    public static final Component GUI_CANCEL = Component.translatable("gui.cancel");

    private CommonComponents() {}
}
