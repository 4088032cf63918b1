// Stand-in for Minecraft's Player: profile, inventory, experience, open menu, messages and dropped items.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    public int experienceLevel;
    public float experienceProgress;
    public int totalExperience;
    /** The open menu, or null when none is open. */
    @Nullable
    public AbstractContainerMenu containerMenu;
    private final GameProfile profil;
    private final Inventory inventaire = new Inventory(this);
    /** The game mode: the server's own, or the one the client mirrors. */
    protected GameType mode = GameType.SURVIVAL;

    public Player(Level level, GameProfile profil) {
        super(level);
        this.profil = profil;
    }

    public GameProfile getGameProfile() {
        return profil;
    }

    @Override
    public UUID getUUID() {
        return profil.getId();
    }

    public Inventory getInventory() {
        return inventaire;
    }

    public boolean isCreative() {
        return mode == GameType.CREATIVE;
    }

    public boolean isSpectator() {
        return mode == GameType.SPECTATOR;
    }

    /** Adds points to the bar, raising the level each time the bar fills. */
    public void giveExperiencePoints(int points) {
        experienceProgress += (float) points / getXpNeededForNextLevel();
        totalExperience = (int) Math.max(0, Math.min(Integer.MAX_VALUE, (long) totalExperience + points));
        while (experienceProgress >= 1.0F) {
            experienceProgress = (experienceProgress - 1.0F) * getXpNeededForNextLevel();
            experienceLevel++;
            experienceProgress /= getXpNeededForNextLevel();
        }
    }

    /** Points from the current level to the next one. */
    public int getXpNeededForNextLevel() {
        if (experienceLevel >= 31) {
            return 9 * experienceLevel - 158;
        }
        return experienceLevel >= 16 ? 5 * experienceLevel - 38 : 2 * experienceLevel + 7;
    }

    /** A message to this player; the server player prints it, other players have no screen here. */
    public void displayClientMessage(Component message, boolean barre) {
    }

    @Override
    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> inventaire.getItem(inventaire.selected);
            case OFFHAND -> inventaire.getItem(Inventory.MAIN + Inventory.ARMURE);
            case FEET -> inventaire.getItem(Inventory.MAIN);
            case LEGS -> inventaire.getItem(Inventory.MAIN + 1);
            case CHEST -> inventaire.getItem(Inventory.MAIN + 2);
            case HEAD -> inventaire.getItem(Inventory.MAIN + 3);
        };
    }

    /** Leaves the stack on the ground at the player's feet. */
    public void drop(ItemStack pile, boolean tenue) {
        if (!pile.isEmpty()) {
            level().lacher(position(), pile);
        }
    }

    /** Closes the open menu: the menu's {@code removed}, then no menu. */
    public void closeContainer() {
        if (containerMenu != null) {
            containerMenu.removed(this);
            containerMenu = null;
        }
    }
}
