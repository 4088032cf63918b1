// Stand-in for FML's FMLPaths: the game directory (system property lifeticks.jeu, else run/) and its config/.
package net.neoforged.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
    GAMEDIR, CONFIGDIR;

    public Path get() {
        Path jeu = Path.of(System.getProperty("lifeticks.jeu", "run")).toAbsolutePath().normalize();
        return this == GAMEDIR ? jeu : jeu.resolve("config");
    }
}
