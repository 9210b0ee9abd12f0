// Stand-in for Minecraft 1.21.1's Window (no registry serves Minecraft): a handle and a fixed GUI size, no real window.
package com.mojang.blaze3d.platform;

public class Window {
    /** GUI-scaled size; 640x360 is a 1920x1080 window at GUI scale 3. The host may change it before setScreen. */
    public int guiScaledWidth = 640;
    public int guiScaledHeight = 360;

    public long getWindow() {
        return 1L;
    }

    public int getGuiScaledWidth() {
        return guiScaledWidth;
    }

    public int getGuiScaledHeight() {
        return guiScaledHeight;
    }
}
