// Stand-in host: boots once per JVM the vanilla registries, the mods (hote.Chargeur) and the integrated server.
package hote;

import net.minecraft.server.Bootstrap;
import net.minecraft.server.MinecraftServer;

public final class Hote {
    private static boolean lance;
    private static MinecraftServer serveur;

    private Hote() {
    }

    /** Idempotent: Bootstrap, then the loader, then the server. A boot that failed is not retried. */
    public static synchronized void demarrer() {
        if (lance) {
            if (serveur == null) {
                throw new IllegalStateException("The host failed to boot earlier in this JVM");
            }
            return;
        }
        lance = true;
        Bootstrap.bootStrap();
        Chargeur.charger();
        serveur = new MinecraftServer();
    }

    /** The running server; null until demarrer() has finished. */
    public static MinecraftServer serveur() {
        return serveur;
    }
}
