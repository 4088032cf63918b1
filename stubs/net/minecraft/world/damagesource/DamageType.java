// Stand-in for Minecraft's DamageType: only the type that damage keys name here.
package net.minecraft.world.damagesource;

public final class DamageType {
    private DamageType() {
    }
}
