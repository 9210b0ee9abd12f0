// Stand-in for NeoForge 21.1's IKeyConflictContext (no registry serves NeoForge's client): when a key mapping is live.
package net.neoforged.neoforge.client.settings;

public interface IKeyConflictContext {
    boolean isActive();

    boolean conflicts(IKeyConflictContext other);
}
