// Stand-in for NeoForge 1.21.1's FinalizeSpawnEvent (no registry serves NeoForge): only what the mod and the example host use.
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ServerLevelAccessor;
import net.neoforged.neoforge.event.entity.EntityEvent;

/** Posted when a mob is about to be finalized and spawned at (x, y, z); setSpawnCancelled(true) stops the spawn. */
public class FinalizeSpawnEvent extends EntityEvent {
    private final LivingEntity mob;
    private final ServerLevelAccessor level;
    private final double x;
    private final double y;
    private final double z;
    private boolean spawnCancelled;

    public FinalizeSpawnEvent(LivingEntity mob, ServerLevelAccessor level, double x, double y, double z) {
        super(mob);
        this.mob = mob;
        this.level = level;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    @Override
    public LivingEntity getEntity() {
        return mob;
    }

    public ServerLevelAccessor getLevel() {
        return level;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public void setSpawnCancelled(boolean cancel) {
        this.spawnCancelled = cancel;
    }

    public boolean isSpawnCancelled() {
        return spawnCancelled;
    }
}
