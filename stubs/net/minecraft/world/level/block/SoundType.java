// Stand-in for Minecraft's SoundType: a block's set of sounds, known here by name only (the host plays no sound).
package net.minecraft.world.level.block;

public final class SoundType {

    public static final SoundType WOOD = new SoundType("wood");
    public static final SoundType NETHERITE_BLOCK = new SoundType("netherite_block");
    public static final SoundType DEEPSLATE_BRICKS = new SoundType("deepslate_bricks");

    private final String nom;

    private SoundType(String nom) {
        this.nom = nom;
    }

    @Override
    public String toString() {
        return nom;
    }
}
