// Stand-in for Minecraft 1.21.1's Player (no registry serves Minecraft): profile, inventory and messages.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final GameProfile profile;
    private final Inventory inventory = new Inventory();
    public AbstractContainerMenu containerMenu = new AbstractContainerMenu();

    protected Player(Level level, GameProfile profile) {
        super(EntityType.PLAYER, level);
        this.profile = profile;
        this.uuid = profile.getId();
    }

    public GameProfile getGameProfile() {
        return profile;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public abstract boolean isCreative();

    public abstract boolean isSpectator();

    public void displayClientMessage(Component message, boolean actionBar) {
    }

    /**
     * Empty here, so nothing sounds; Minecraft's plays the sound at the player for others nearby.
     */
    public void playSound(SoundEvent sound, float volume, float pitch) {
    }
}
