// Stand-in host: the console - boots the host with the mod, then runs one action a line and prints what players see.
package hote;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public final class Console {
    /** Set by "quitter": main stops reading. */
    private boolean fini;

    /** A mistake in the action line: answered with one "? ..." line, nothing changed. */
    private static final class Erreur extends RuntimeException {
        Erreur(String message) {
            super(message, null, false, false);
        }
    }

    /** Boots the host (once per JVM). */
    public Console() {
        Hote.demarrer();
    }

    /** Reads one action a line from standard input and prints what each one made players see. */
    public static void main(String[] args) throws IOException {
        Console console = new Console();
        BufferedReader entree = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String ligne;
        while (!console.fini && (ligne = entree.readLine()) != null) {
            String dit = console.executer(ligne);
            if (!dit.isEmpty()) {
                System.out.println(dit);
            }
        }
    }

    /** Runs one action line; returns every line said meanwhile (hote.Sortie), joined with '\n'. */
    public String executer(String ligne) {
        return String.join("\n", Sortie.capturer(() -> lancer(ligne)));
    }

    private void lancer(String ligne) {
        String texte = ligne.stripLeading();
        if (texte.isBlank() || texte.startsWith("#")) {
            return;
        }
        String verbe = texte.split("\\s+", 2)[0];
        // The text after the verb and one separator, kept as typed (taper, bouton, commands).
        String reste = texte.length() > verbe.length() ? texte.substring(verbe.length() + 1) : "";
        String[] args = reste.isBlank() ? new String[0] : reste.strip().split("\\s+");
        try {
            if (!action(verbe, args, reste)) {
                return;
            }
        } catch (Erreur e) {
            Sortie.dire("? " + e.getMessage());
            return;
        }
        Hote.serveur().synchroniser();
    }

    /** Runs the verb; false when the server must not be synchronised after it (tic). */
    private boolean action(String verbe, String[] a, String reste) {
        MinecraftServer serveur = Hote.serveur();
        Minecraft mc = Minecraft.getInstance();
        if (verbe.startsWith("/")) {
            ServerPlayer joueur = mc.suivi();
            if (joueur == null) {
                throw new Erreur("aucun joueur suivi par le client (connecter NOM)");
            }
            commande(joueur.createCommandSourceStack(), (verbe.substring(1) + " " + reste).strip());
            return true;
        }
        switch (verbe) {
            case "connecter" -> {
                arite(a, 1, 1, "connecter NOM");
                serveur.connecter(a[0]);
            }
            case "jouer" -> {
                arite(a, 1, 1, "jouer NOM");
                mc.suivre(joueur(a[0]));
            }
            case "op" -> {
                arite(a, 1, 1, "op NOM");
                serveur.definirOperateur(joueur(a[0]));
            }
            case "mode" -> {
                arite(a, 2, 2, "mode NOM survie|creatif|spectateur");
                ServerPlayer joueur = joueur(a[0]);
                // Only survival, creative and spectator can be set here, though Minecraft's
                // GameType also has ADVENTURE; etat still prints such a mode by its lower-case
                // name.
                GameType mode = switch (a[1]) {
                    case "survie" -> GameType.SURVIVAL;
                    case "creatif" -> GameType.CREATIVE;
                    case "spectateur" -> GameType.SPECTATOR;
                    default -> throw new Erreur("mode inconnu: " + a[1] + " (survie|creatif|spectateur)");
                };
                joueur.setGameMode(mode);
            }
            case "aller" -> {
                if (a.length != 4 && a.length != 6) {
                    throw new Erreur("usage: aller NOM X Y Z [LACET TANGAGE]");
                }
                ServerPlayer joueur = joueur(a[0]);
                double x = decimal(a[1]), y = decimal(a[2]), z = decimal(a[3]);
                float lacet = a.length == 6 ? (float) decimal(a[4]) : 0, tangage = a.length == 6 ? (float) decimal(a[5]) : 0;
                joueur.setPos(x, y, z);
                if (a.length == 6) {
                    joueur.setYRot(lacet);
                    joueur.setXRot(tangage);
                }
            }
            case "xp" -> {
                arite(a, 2, 2, "xp NOM POINTS");
                ServerPlayer joueur = joueur(a[0]);
                int points = entier(a[1], 0);
                joueur.giveExperiencePoints(points);
            }
            case "donner" -> {
                arite(a, 2, 3, "donner NOM OBJET [N]");
                ServerPlayer joueur = joueur(a[0]);
                Item objet = objet(a[1]);
                int n = a.length == 3 ? entier(a[2], 1) : 1;
                int max = new ItemStack(objet).getMaxStackSize();
                for (int restant = n; restant > 0; restant -= max) {
                    ItemStack pile = new ItemStack(objet).copyWithCount(Math.min(max, restant));
                    if (!joueur.getInventory().add(pile) || !pile.isEmpty()) {
                        joueur.drop(pile, false);
                    }
                }
            }
            case "poser" -> {
                arite(a, 5, 5, "poser NOM OBJET X Y Z");
                ServerPlayer joueur = joueur(a[0]);
                Item objet = objet(a[1]);
                BlockPos pos = position(a, 2);
                if (!(objet instanceof BlockItem bloc)) {
                    throw new Erreur("pas un bloc: " + a[1]);
                }
                bloc.placer(serveur.overworld(), pos, joueur, new ItemStack(objet));
            }
            case "casser" -> {
                arite(a, 4, 4, "casser NOM X Y Z");
                ServerPlayer joueur = joueur(a[0]);
                serveur.overworld().casser(joueur, position(a, 1));
            }
            case "utiliser" -> {
                arite(a, 4, 4, "utiliser NOM X Y Z");
                ServerPlayer joueur = joueur(a[0]);
                serveur.overworld().utiliser(joueur, position(a, 1));
            }
            case "etat" -> {
                arite(a, 1, 1, "etat NOM");
                etat(joueur(a[0]));
            }
            case "sol" -> {
                arite(a, 0, 0, "sol");
                for (Level.Lache lache : serveur.overworld().sol()) {
                    Sortie.dire(String.format(Locale.ROOT, "%.2f %.2f %.2f: %s", lache.position().x,
                            lache.position().y, lache.position().z, pile(lache.pile())));
                }
            }
            case "tic" -> {
                arite(a, 0, 1, "tic [N]");
                int n = a.length == 1 ? entier(a[0], 1) : 1;
                for (int i = 0; i < n; i++) {
                    serveur.tick();
                }
                return false;
            }
            case "reapparaitre" -> {
                arite(a, 1, 1, "reapparaitre NOM");
                if (joueur(a[0]).isAlive()) {
                    throw new Erreur(a[0] + " n'est pas mort");
                }
                serveur.reapparaitre(a[0]);
            }
            case "sauver" -> {
                arite(a, 0, 0, "sauver");
                serveur.sauver();
            }
            case "serveur" -> {
                if (reste.isBlank()) {
                    throw new Erreur("usage: serveur COMMANDE");
                }
                String texte = reste.strip();
                commande(serveur.createCommandSourceStack(), texte.startsWith("/") ? texte.substring(1) : texte);
            }
            case "ecran" -> {
                arite(a, 0, 1, "ecran [FICHIER.png]");
                Path png = a.length == 1 ? Path.of(a[0]).toAbsolutePath() : null;
                for (GuiGraphics.Texte t : mc.dessiner(png)) {
                    Sortie.dire(t.x() + "," + t.y() + " " + t.texte());
                }
                if (png != null) {
                    Sortie.dire("png: " + png);
                }
            }
            case "bouton" -> {
                if (reste.isBlank()) {
                    throw new Erreur("usage: bouton TEXTE");
                }
                if (!mc.bouton(reste.strip())) {
                    throw new Erreur("aucun bouton visible et actif ne porte: " + reste.strip());
                }
            }
            case "case" -> {
                arite(a, 1, 2, "case N [droit|maj]");
                int n = entier(a[0], 0);
                String mode = a.length == 2 ? a[1] : null;
                if (mode != null && !mode.equals("droit") && !mode.equals("maj")) {
                    throw new Erreur("usage: case N [droit|maj]");
                }
                if (!mc.caseMenu(n, mode)) {
                    throw new Erreur("pas de case " + n + " dans un menu ouvert");
                }
            }
            case "clic" -> {
                arite(a, 2, 2, "clic X Y");
                double x = decimal(a[0]), y = decimal(a[1]);
                mc.clic(x, y);
            }
            case "glisser" -> {
                arite(a, 2, 2, "glisser X Y");
                double x = decimal(a[0]), y = decimal(a[1]);
                mc.glisser(x, y);
            }
            case "taper" -> {
                if (reste.isEmpty()) {
                    throw new Erreur("usage: taper TEXTE");
                }
                mc.taper(reste);
            }
            case "touche" -> {
                arite(a, 1, 1, "touche CODE");
                mc.touche(entier(a[0], 0));
            }
            case "molette" -> {
                arite(a, 1, 1, "molette N");
                mc.molette(decimal(a[0]));
            }
            case "fermer" -> {
                arite(a, 0, 0, "fermer");
                mc.fermer();
            }
            case "quitter" -> {
                arite(a, 0, 0, "quitter");
                fini = true;
            }
            default -> throw new Erreur("action inconnue: " + verbe);
        }
        return true;
    }

    /** A command run as the server runs it: an error goes back to the source as a failure. */
    private static void commande(CommandSourceStack source, String texte) {
        Hote.serveur().getCommands().executer(source, texte);
    }

    /** Attachments (sorted by id), XP, game mode, alive or dead, then the non-empty inventory slots. */
    private static void etat(ServerPlayer joueur) {
        Map<String, Object> attachements = new TreeMap<>();
        for (Map.Entry<AttachmentType<?>, Object> e : joueur.attachements().entrySet()) {
            attachements.put(String.valueOf(NeoForgeRegistries.ATTACHMENT_TYPES.getKey(e.getKey())), e.getValue());
        }
        attachements.forEach((id, valeur) -> Sortie.dire(id + " = " + valeur));
        Sortie.dire("xp: " + joueur.totalExperience + " points, niveau " + joueur.experienceLevel);
        Sortie.dire("mode: " + switch (joueur.gameMode()) {
            case SURVIVAL -> "survie";
            case CREATIVE -> "creatif";
            case SPECTATOR -> "spectateur";
            default -> joueur.gameMode().name().toLowerCase(Locale.ROOT);
        });
        Sortie.dire(joueur.isAlive() ? "vivant" : "mort");
        Inventory inventaire = joueur.getInventory();
        for (int i = 0; i < inventaire.getContainerSize(); i++) {
            if (!inventaire.getItem(i).isEmpty()) {
                Sortie.dire(i + ": " + pile(inventaire.getItem(i)));
            }
        }
    }

    private static String pile(ItemStack pile) {
        return pile.getCount() + " " + BuiltInRegistries.ITEM.getKey(pile.getItem());
    }

    private static void arite(String[] a, int min, int max, String usage) {
        if (a.length < min || a.length > max) {
            throw new Erreur("usage: " + usage);
        }
    }

    private static ServerPlayer joueur(String nom) {
        ServerPlayer joueur = Hote.serveur().joueur(nom);
        if (joueur == null) {
            throw new Erreur("joueur inconnu: " + nom);
        }
        return joueur;
    }

    private static Item objet(String texte) {
        ResourceLocation id;
        try {
            id = ResourceLocation.parse(texte);
        } catch (IllegalArgumentException e) {
            throw new Erreur("objet inconnu: " + texte);
        }
        Item objet = BuiltInRegistries.ITEM.get(id);
        if (objet == null || objet == Items.AIR) {
            throw new Erreur("objet inconnu: " + texte);
        }
        return objet;
    }

    private static BlockPos position(String[] a, int debut) {
        return new BlockPos(entier(a[debut], Integer.MIN_VALUE), entier(a[debut + 1], Integer.MIN_VALUE),
                entier(a[debut + 2], Integer.MIN_VALUE));
    }

    /** An integer of at least min. */
    private static int entier(String texte, int min) {
        int n;
        try {
            n = Integer.parseInt(texte);
        } catch (NumberFormatException e) {
            throw new Erreur("nombre entier attendu: " + texte);
        }
        if (n < min) {
            throw new Erreur("nombre trop petit: " + texte + " (au moins " + min + ")");
        }
        return n;
    }

    private static double decimal(String texte) {
        try {
            double d = Double.parseDouble(texte);
            if (Double.isFinite(d)) {
                return d;
            }
        } catch (NumberFormatException e) {
            // answered below
        }
        throw new Erreur("nombre attendu: " + texte);
    }
}
