// Stand-in for Minecraft's DamageSource: the cause of some damage, by its damage type key.
package net.minecraft.world.damagesource;

import net.minecraft.resources.ResourceKey;

public class DamageSource {
    private final ResourceKey<DamageType> type;

    DamageSource(ResourceKey<DamageType> type) {
        this.type = type;
    }
}
