// Stand-in for Minecraft 1.21.1's Font (no registry serves Minecraft): a fixed-width font, 6 px per character of the
// plain text and 9 px per line, with real width measuring, trimming and word wrapping.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public class Font {
    /** Advance of every character in this stand-in. */
    public static final int CHAR_WIDTH = 6;

    public final int lineHeight = 9;

    public int width(String text) {
        return text == null ? 0 : CHAR_WIDTH * text.codePointCount(0, text.length());
    }

    public int width(Component text) {
        return width(text.getString());
    }

    public int width(FormattedCharSequence text) {
        return width(text.text());
    }

    /** Longest prefix of text no wider than maxWidth. */
    public String plainSubstrByWidth(String text, int maxWidth) {
        int n = Math.max(0, maxWidth / CHAR_WIDTH);
        int cps = text.codePointCount(0, text.length());
        return n >= cps ? text : text.substring(0, text.offsetByCodePoints(0, n));
    }

    /**
     * Word-wraps the text to lines no wider than maxWidth: breaks at the last space that fits (the
     * space is dropped), at every newline, and inside a word only when the word alone is too wide.
     * Each line keeps the component's top-level style.
     */
    public List<FormattedCharSequence> split(Component text, int maxWidth) {
        List<FormattedCharSequence> out = new ArrayList<>();
        for (String para : text.getString().split("\n", -1)) {
            String rest = para;
            while (width(rest) > maxWidth) {
                int fit = plainSubstrByWidth(rest, maxWidth).length();
                int cut = rest.lastIndexOf(' ', fit);
                if (cut > 0) {
                    out.add(FormattedCharSequence.forward(rest.substring(0, cut), text.getStyle()));
                    rest = rest.substring(cut + 1);
                } else {
                    if (fit == 0) fit = rest.offsetByCodePoints(0, 1);
                    out.add(FormattedCharSequence.forward(rest.substring(0, fit), text.getStyle()));
                    rest = rest.substring(fit);
                }
            }
            out.add(FormattedCharSequence.forward(rest, text.getStyle()));
        }
        return out;
    }
}
