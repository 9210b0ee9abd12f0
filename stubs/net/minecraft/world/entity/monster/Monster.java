// Stand-in for Minecraft 1.21.1's Monster (no registry serves Minecraft): a hostile living entity.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class Monster extends LivingEntity {
    public Monster(EntityType<?> type, Level level) {
        super(type, level);
    }
}
