// Stand-in for NeoForge 21.1's ClientTickEvent (no registry serves NeoForge's client): posted by Minecraft.tick().
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;

public abstract class ClientTickEvent extends Event {
    protected ClientTickEvent() {
    }

    /** Fired on the game bus at the end of each client tick. */
    public static class Post extends ClientTickEvent {
        public Post() {
        }
    }
}
