// Stand-in for Minecraft's LivingEntity: 20 health points, damage, death, and equipment by slot.
package net.minecraft.world.entity;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
    private float health = 20;

    protected LivingEntity(Level level) {
        super(level);
    }

    /** Takes {@code amount} off the health; reaching 0 kills. A dead entity ignores damage. */
    public boolean hurt(DamageSource source, float amount) {
        if (isDeadOrDying() || amount <= 0) {
            return false;
        }
        health = Math.max(0, health - amount);
        if (health <= 0) {
            die(source);
        }
        return true;
    }

    public void die(DamageSource source) {
    }

    public float getHealth() {
        return health;
    }

    public boolean isDeadOrDying() {
        return health <= 0;
    }

    public boolean isAlive() {
        return health > 0;
    }

    public abstract ItemStack getItemBySlot(EquipmentSlot slot);
}
