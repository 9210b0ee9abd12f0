// Stand-in for Minecraft 1.21.1's LivingEntity (no registry serves Minecraft): combat and air state.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public class LivingEntity extends Entity {
    public int hurtTime;
    /**
     * These four values are fixed here; Minecraft's change with combat, armour and breathing.
     */
    private final LivingEntity lastHurtByMob = null;
    private final int lastHurtMobTimestamp = -1000;
    private final int armorValue = 0;
    private final int airSupply = 300;

    public LivingEntity(EntityType<?> type, Level level) {
        super(type, level);
    }

    public LivingEntity getLastHurtByMob() {
        return lastHurtByMob;
    }

    public int getLastHurtMobTimestamp() {
        return lastHurtMobTimestamp;
    }

    public int getArmorValue() {
        return armorValue;
    }

    public int getAirSupply() {
        return airSupply;
    }

    public int getMaxAirSupply() {
        return 300;
    }
}
