package fr.solrotec.lifeticks.client;

import fr.solrotec.lifeticks.RegistreMarche;
import fr.solrotec.lifeticks.TimeEvents;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Écran du Registre de Marché : la liste des offres, avec, par offre, de quoi juger
 * si elle vaut le coup, et la liste des comptoirs avec leur commission.
 *
 * <p>Comparer deux offres ne va pas de soi quand elles portent un nombre d'articles
 * différent : le prix unitaire (prix par article) ramène tout à une base commune.
 * Chaque offre affiche aussi son écart à la <b>médiane</b> des prix unitaires des
 * offres du même objet ; la médiane, et non la moyenne, pour qu'une offre extrême
 * ne fausse pas le calcul.
 *
 * <p>Recherche par objet ou vendeur, défilement à la molette ou par la barre.
 */
public class RegistreScreen extends Screen {

    /** Palette. */
    private static final int FOND = 0xF01C1C1C, BORD = 0xFF33CD8A, TITRE = 0xFFE4E4E4, CLAIR = 0xFFC8C8C8,
            VERT = 0xFF33CD8A, GRIS = 0xFF8A8A8A, ROUGE = 0xFFD05050;

    /** Médiane du prix unitaire par objet, calculée une fois à l'ouverture sur les offres chargées. */
    private final Map<String, Double> medianes = new HashMap<>();

    private static final int LARGEUR = 520, COL_NOM = 30, COL_VENDEUR = 224, COL_PRIX = 346,
            COL_NIVEAU = 406, COL_UNITE = 462, COL_ECART = 496;
    /**
     * Barre de défilement de la liste : piste pleine hauteur, curseur proportionnel à
     * la part de la liste visible, et dont la place dans la piste dit où l'on est.
     */
    private static final int BARRE_L = 6, BARRE_X = 506, BARRE_PISTE = 0xFF101010,
            BARRE_CURSEUR = 0xFF5A5A5A, BARRE_CURSEUR_ACTIF = 0xFF33CD8A;
    /** Le curseur s'attrape à la souris et se conduit jusqu'au relâchement. */
    private boolean glisse = false;
    private static final int LIGNES_VISIBLES = 12, HAUTEUR_LIGNE = 12;

    private final List<RegistreMarche.Offre> offres;
    private final List<RegistreMarche.Comptoir> comptoirs;
    private List<RegistreMarche.Offre> filtrees;
    private EditBox recherche;
    private int defilement = 0;

    public static void ouvrir(List<RegistreMarche.Offre> offres, List<RegistreMarche.Comptoir> comptoirs) {
        Minecraft.getInstance().setScreen(new RegistreScreen(offres, comptoirs));
    }

    private RegistreScreen(List<RegistreMarche.Offre> offres, List<RegistreMarche.Comptoir> comptoirs) {
        super(Component.translatable("block.lifeticks.market_registry"));
        this.offres = offres;
        this.comptoirs = comptoirs;
        this.filtrees = offres;
        calculerMedianes();
    }

    /** Regroupe les prix unitaires des offres par objet et en tire la médiane de chacun. */
    private void calculerMedianes() {
        Map<String, List<Double>> parObjet = new HashMap<>();
        for (RegistreMarche.Offre offre : offres) {
            // Groups by displayed name, not item id: a renamed item gets its own median, and
            // different items sharing a name share one.
            parObjet.computeIfAbsent(objet(offre), c -> new ArrayList<>()).add(unitaire(offre));
        }
        // Une médiane par objet : la valeur du milieu, ou la moyenne des deux du milieu.
        parObjet.forEach((cle, valeurs) -> {
            valeurs.sort(Double::compareTo);
            int n = valeurs.size();
            // Example: sorted [2, 3, 5, 9] gives (3 + 5) / 2 = 4; [2, 3, 5] gives 3.
            medianes.put(cle, n % 2 == 1 ? valeurs.get(n / 2)
                    : (valeurs.get(n / 2 - 1) + valeurs.get(n / 2)) / 2.0);
        });
    }

    private static String objet(RegistreMarche.Offre offre) {
        return offre.article().getHoverName().getString();
    }

    private static double unitaire(RegistreMarche.Offre offre) {
        // A count of 0 is taken as 1 so the division never fails. Example: 64 items for 32 XP
        // gives 0.5 per item.
        return (double) offre.prix() / Math.max(1, offre.article().getCount());
    }

    private int gauche() {
        return (width - LARGEUR) / 2;
    }

    private int haut() {
        return (height - hauteurTotale()) / 2;
    }

    private int hauteurTotale() {
        // The counter list adds one row each, so the panel grows and haut() recentres it.
        return 210 + comptoirs.size() * HAUTEUR_LIGNE;
    }

    @Override
    protected void init() {
        // Placed from gauche() and haut(), which init() reads again when the screen is resized.
        recherche = new EditBox(font, gauche() + 8, haut() + 22, LARGEUR - 16, 14, recherche,
                Component.translatable("lifeticks.gui.search"));
        recherche.setHint(Component.translatable("lifeticks.gui.search"));
        recherche.setResponder(this::filtrer);
        addWidget(recherche);
        setInitialFocus(recherche);
    }

    private void filtrer(String texte) {
        String q = texte.trim().toLowerCase(Locale.ROOT);
        // Matches item name or seller, ignoring case under Locale.ROOT; an empty query puts back
        // the full list.
        filtrees = q.isEmpty() ? offres : offres.stream().filter(o ->
                o.article().getHoverName().getString().toLowerCase(Locale.ROOT).contains(q)
                        || o.vendeur().toLowerCase(Locale.ROOT).contains(q)).toList();
        // Back to the top, so the offset never points past a shorter filtered list.
        defilement = 0;
    }

    @Override
    public boolean mouseScrolled(double x, double y, double dx, double dy) {
        // Seule la liste des offres défile, d'une ligne par cran de molette.
        int max = Math.max(0, filtrees.size() - LIGNES_VISIBLES);
        // Wheel up moves up a line, clamped to 0..max; it scrolls wherever the mouse is.
        defilement = Math.max(0, Math.min(max, defilement - (int) Math.signum(dy)));
        return true;
    }

    @Override
    public void render(GuiGraphics g, int sourisX, int sourisY, float partiel) {
        super.render(g, sourisX, sourisY, partiel);
        int x = gauche(), y = haut();
        g.fill(x, y, x + LARGEUR, y + hauteurTotale(), FOND);
        g.fill(x, y, x + LARGEUR, y + 1, BORD);
        // Le champ de recherche se dessine par-dessus le panneau.
        recherche.render(g, sourisX, sourisY, partiel);

        g.drawString(font, title, x + 8, y + 7, TITRE, false);

        // En-têtes alignés à droite sur leurs colonnes.
        int enTete = y + 36;
        colonne(g, x + COL_PRIX, enTete, Component.translatable("lifeticks.gui.col_price"));
        colonne(g, x + COL_NIVEAU, enTete, Component.translatable("lifeticks.gui.col_level"));
        colonne(g, x + COL_UNITE, enTete, Component.translatable("lifeticks.gui.col_unit"));
        colonne(g, x + COL_ECART, enTete, Component.translatable("lifeticks.gui.col_spread"));
        g.fill(x + 8, enTete + 10, x + LARGEUR - 8, enTete + 11, 0xFF3A3A3A);

        int ligne = y + 48;
        if (filtrees.isEmpty()) {
            g.drawString(font, Component.translatable("lifeticks.gui.no_offer"), x + 8, ligne, GRIS, false);
        }
        for (int i = defilement; i < Math.min(filtrees.size(), defilement + LIGNES_VISIBLES); i++) {
            RegistreMarche.Offre offre = filtrees.get(i);
            g.renderItem(offre.article(), x + 8, ligne - 4);

            String nom = offre.article().getCount() + " x " + objet(offre);
            // La zone de l'objet s'arrête avant celle du vendeur : un nom trop long
            // est coupé en « … » plutôt que de déborder.
            int placeNom = COL_VENDEUR - COL_NOM - 8;
            if (font.width(nom) > placeNom) {
                // Cut six pixels short so the ellipsis still fits in the name column.
                nom = font.plainSubstrByWidth(nom, placeNom - 6) + "…";
            }
            g.drawString(font, nom, x + COL_NOM, ligne, CLAIR, false);
            g.drawString(font, offre.vendeur(), x + COL_VENDEUR, ligne, GRIS, false);
            String prix = offre.prix() + " XP";
            g.drawString(font, prix, x + COL_PRIX - font.width(prix), ligne, VERT, false);
            // Le prix exprimé en niveaux.
            String niveaux = "niv " + TimeEvents.niveauPour(offre.prix());
            g.drawString(font, niveaux, x + COL_NIVEAU - font.width(niveaux), ligne, GRIS, false);

            // Prix par article.
            String unite = String.format(Locale.ROOT, "%.1f/u", unitaire(offre));
            g.drawString(font, unite, x + COL_UNITE - font.width(unite), ligne, CLAIR, false);

            // Écart à la médiane unitaire des offres du même objet, signé, en pourcentage.
            Double mediane = medianes.get(objet(offre));
            // Skipped when the median is 0, which would divide by zero. Example: median 4, unit
            // price 5 gives +25 % in red; 3 gives -25 % in green.
            if (mediane != null && mediane > 0.0) {
                int ecart = (int) Math.round((unitaire(offre) - mediane) / mediane * 100.0);
                String texte = (ecart > 0 ? "+" : "") + ecart + " %";
                g.drawString(font, texte, x + COL_ECART - font.width(texte), ligne,
                        ecart == 0 ? GRIS : ecart < 0 ? VERT : ROUGE, false);
            }
            ligne += HAUTEUR_LIGNE;
        }

        // Nombre d'offres affichées, en haut à droite.
        String position = filtrees.size() + (filtrees.size() > 1 ? " offres" : " offre");
        g.drawString(font, position, x + LARGEUR - 8 - font.width(position), y + 7, GRIS, false);

        ascenseur(g);

        // The counters start below the list's full fixed height, however few offers are shown.
        int yComptoirs = y + 52 + LIGNES_VISIBLES * HAUTEUR_LIGNE;
        g.fill(x + 8, yComptoirs - 6, x + LARGEUR - 8, yComptoirs - 5, 0xFF3A3A3A);
        g.drawString(font, Component.translatable("lifeticks.gui.counters"), x + 8, yComptoirs, GRIS, false);
        int l = yComptoirs + HAUTEUR_LIGNE;
        for (RegistreMarche.Comptoir comptoir : comptoirs) {
            g.drawString(font, comptoir.proprietaire(), x + COL_NOM, l, CLAIR, false);
            String part = comptoir.commission() + " %";
            g.drawString(font, part, x + COL_PRIX - font.width(part), l, VERT, false);
            l += HAUTEUR_LIGNE;
        }
    }

    private int listeY() {
        return haut() + 48;
    }

    /** La piste suit la hauteur fixe de la liste. */
    private int pisteHauteur() {
        return LIGNES_VISIBLES * HAUTEUR_LIGNE;
    }

    private int maxDefilement() {
        return Math.max(0, filtrees.size() - LIGNES_VISIBLES);
    }

    /** Dessine la barre de défilement, seulement si la liste dépasse la place visible. */
    private void ascenseur(GuiGraphics g) {
        if (maxDefilement() == 0) return;
        int x = gauche() + BARRE_X, y = listeY() - 4, piste = pisteHauteur();
        g.fill(x, y, x + BARRE_L, y + piste, BARRE_PISTE);
        // Proportional to the visible share, never below 16 pixels. Example: track 144, 24 offers
        // gives 72; 200 offers gives 8, raised to 16.
        int curseur = Math.max(16, piste * LIGNES_VISIBLES / filtrees.size());
        // maxDefilement() is above 0 here, past the early return.
        int haut = y + (piste - curseur) * defilement / maxDefilement();
        g.fill(x, haut, x + BARRE_L, haut + curseur, glisse ? BARRE_CURSEUR_ACTIF : BARRE_CURSEUR);
    }

    @Override
    public boolean mouseClicked(double sx, double sy, int bouton) {
        if (bouton == 0 && maxDefilement() > 0) {
            int x = gauche() + BARRE_X, y = listeY() - 4;
            // Only a left click on the track starts a drag; the cursor jumps straight under the
            // mouse.
            if (sx >= x && sx < x + BARRE_L && sy >= y && sy < y + pisteHauteur()) {
                glisse = true;
                placer(sy);
                return true;
            }
        }
        return super.mouseClicked(sx, sy, bouton);
    }

    @Override
    public boolean mouseDragged(double sx, double sy, int bouton, double dx, double dy) {
        if (glisse) {
            placer(sy);
            return true;
        }
        return super.mouseDragged(sx, sy, bouton, dx, dy);
    }

    @Override
    public boolean mouseReleased(double sx, double sy, int bouton) {
        // Any button released ends the drag.
        glisse = false;
        return super.mouseReleased(sx, sy, bouton);
    }

    /** La position du curseur, mesurée en place disponible, donne le défilement. */
    private void placer(double sourisY) {
        int y = listeY() - 4, piste = pisteHauteur();
        // Same height as drawn in ascenseur(); Math.max(1, …) keeps an empty list from dividing by
        // zero.
        int curseur = Math.max(16, piste * LIGNES_VISIBLES / Math.max(1, filtrees.size()));
        double course = Math.max(1, piste - curseur);
        // The mouse holds the cursor's middle. Example: track 144, cursor 72, course 72; mouse 72
        // below the top gives (72 − 36) / 72 = 0.5, half of the maximum.
        double position = (sourisY - y - curseur / 2.0) / course;
        defilement = (int) Math.round(Math.max(0, Math.min(1, position)) * maxDefilement());
    }

    private void colonne(GuiGraphics g, int droite, int y, Component texte) {
        g.drawString(font, texte, droite - font.width(texte), y, 0xFF5A5A5A, false);
    }

    @Override
    public boolean isPauseScreen() {
        // The game keeps running while the registry is open.
        return false;
    }
}
