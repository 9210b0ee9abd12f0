// Stand-in for Minecraft 1.21.1's LivingEntity (no registry serves Minecraft): combat and air state.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public class LivingEntity extends Entity {
    public int hurtTime;
    private LivingEntity lastHurtByMob;
    private int lastHurtMobTimestamp = -1000;
    private int armorValue;
    private int airSupply = 300;

    public LivingEntity(EntityType<?> type, Level level) {
        super(type, level);
    }

    public LivingEntity getLastHurtByMob() {
        return lastHurtByMob;
    }

    public void setLastHurtByMob(LivingEntity mob) {
        lastHurtByMob = mob;
    }

    public int getLastHurtMobTimestamp() {
        return lastHurtMobTimestamp;
    }

    public void setLastHurtMob(Entity target) {
        lastHurtMobTimestamp = tickCount;
    }

    public int getArmorValue() {
        return armorValue;
    }

    public void setArmorValue(int armorValue) {
        this.armorValue = armorValue;
    }

    public int getAirSupply() {
        return airSupply;
    }

    public void setAirSupply(int airSupply) {
        this.airSupply = airSupply;
    }

    public int getMaxAirSupply() {
        return 300;
    }
}
