// Stand-in for Minecraft's MapColor: a block's colour on maps, known here by name only (nothing draws maps).
package net.minecraft.world.level.material;

public final class MapColor {

    public static final MapColor COLOR_BLACK = new MapColor("color_black");
    public static final MapColor TERRACOTTA_BROWN = new MapColor("terracotta_brown");
    public static final MapColor QUARTZ = new MapColor("quartz");
    public static final MapColor WOOD = new MapColor("wood");
    public static final MapColor COLOR_CYAN = new MapColor("color_cyan");

    private final String nom;

    private MapColor(String nom) {
        this.nom = nom;
    }

    @Override
    public String toString() {
        return nom;
    }
}
