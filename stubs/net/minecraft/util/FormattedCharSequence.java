// Stand-in for Minecraft 1.21.1's FormattedCharSequence (no registry serves Minecraft): one run of display-ready text with a style.
package net.minecraft.util;

import net.minecraft.network.chat.Style;

/** Plain form: the resolved text of a line and the style it is drawn with. */
public record FormattedCharSequence(String text, Style style) {

    public static FormattedCharSequence forward(String text, Style style) {
        return new FormattedCharSequence(text, style);
    }
}
