// Stand-in for Minecraft 1.21.1's ClickEvent (no registry serves Minecraft): what clicking a piece of text does.
package net.minecraft.network.chat;

import java.util.Objects;

/**
 * Only four actions are defined here; the game also has open_file and change_page, which byName
 * here turns into null.
 */
public class ClickEvent {
    private final Action action;
    private final String value;

    public ClickEvent(Action action, String value) {
        this.action = action;
        this.value = value;
    }

    public Action getAction() { return action; }

    public String getValue() { return value; }

    @Override
    public boolean equals(Object o) {
        return o instanceof ClickEvent c && c.action == action && Objects.equals(c.value, value);
    }

    @Override
    public int hashCode() { return Objects.hash(action, value); }

    public enum Action {
        OPEN_URL("open_url"),
        RUN_COMMAND("run_command"),
        SUGGEST_COMMAND("suggest_command"),
        COPY_TO_CLIPBOARD("copy_to_clipboard");

        private final String name;

        Action(String name) { this.name = name; }

        public String getSerializedName() { return name; }

        public static Action byName(String name) {
            for (Action a : values()) {
                if (a.name.equals(name)) return a;
            }
            return null;
        }
    }
}
