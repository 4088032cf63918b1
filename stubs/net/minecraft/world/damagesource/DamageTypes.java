// Stand-in for Minecraft's DamageTypes: the keys of the damage types the mod uses.
package net.minecraft.world.damagesource;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/**
 * Declares just two of Minecraft's many vanilla damage type keys.
 */
public final class DamageTypes {
    private static final ResourceKey<Registry<DamageType>> REGISTRE =
            ResourceKey.createRegistryKey(ResourceLocation.withDefaultNamespace("damage_type"));

    public static final ResourceKey<DamageType> GENERIC = cle("generic");
    public static final ResourceKey<DamageType> GENERIC_KILL = cle("generic_kill");

    private static ResourceKey<DamageType> cle(String nom) {
        return ResourceKey.create(REGISTRE, ResourceLocation.withDefaultNamespace(nom));
    }

    private DamageTypes() {
    }
}
