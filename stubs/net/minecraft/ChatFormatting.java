// Stand-in for Minecraft 1.21.1's ChatFormatting (no registry serves Minecraft): the colours and formats a text style can carry.
package net.minecraft;

public enum ChatFormatting {
    BLACK("black", 0x000000),
    DARK_BLUE("dark_blue", 0x0000AA),
    DARK_GREEN("dark_green", 0x00AA00),
    DARK_AQUA("dark_aqua", 0x00AAAA),
    DARK_RED("dark_red", 0xAA0000),
    DARK_PURPLE("dark_purple", 0xAA00AA),
    GOLD("gold", 0xFFAA00),
    GRAY("gray", 0xAAAAAA),
    DARK_GRAY("dark_gray", 0x555555),
    BLUE("blue", 0x5555FF),
    GREEN("green", 0x55FF55),
    AQUA("aqua", 0x55FFFF),
    RED("red", 0xFF5555),
    LIGHT_PURPLE("light_purple", 0xFF55FF),
    YELLOW("yellow", 0xFFFF55),
    WHITE("white", 0xFFFFFF),
    OBFUSCATED("obfuscated", null),
    BOLD("bold", null),
    STRIKETHROUGH("strikethrough", null),
    UNDERLINE("underline", null),
    ITALIC("italic", null),
    RESET("reset", null);

    private final String name;
    private final Integer color;

    ChatFormatting(String name, Integer color) {
        this.name = name;
        this.color = color;
    }

    public String getName() { return name; }

    /** RGB of a colour entry, null for a format entry. */
    public Integer getColor() { return color; }

    public boolean isColor() { return color != null; }

    /** The entry with this lower-case name, or null. */
    public static ChatFormatting getByName(String name) {
        if (name == null) return null;
        for (ChatFormatting f : values()) {
            if (f.name.equals(name)) return f;
        }
        return null;
    }
}
