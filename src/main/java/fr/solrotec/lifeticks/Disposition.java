package fr.solrotec.lifeticks;

/**
 * La disposition d'un ecran de palier : toutes les positions se calculent d'un bloc, de haut en
 * bas, a partir du nombre de rangees et de colonnes du palier.
 *
 * <p>Chaque case s'ecarte d'un <b>pas fixe de 18</b>, comme la grille d'une boite Vanilla.</p>
 */
public final class Disposition {

    /** Largeur de la fenetre en pixels. */
    public static final int LARGEUR = 176;

    /** Dimensions de l'image de fond. */
    public static final int TEXTURE_L = 256;
    /**
     * Size of the background image file, not of the window; the window uses LARGEUR by hauteur.
     */
    public static final int TEXTURE_H = 512;

    public final Palier palier;

    /** Position de la grille, centree horizontalement dans la fenetre. */
    public final int grilleX;
    /**
     * Fixed: room above the grid for the title, whatever the tier.
     */
    public final int grilleY;

    /** Position de l'ecran, sous la grille. */
    public final int ecranY;

    /** Hauteur de l'ecran. */
    public final int ecranH;

    /** Position de la ligne du bouton. */
    public final int boutonY;

    /** Position des emplacements d'echange. */
    public final int depotY;

    /** Position de la ligne "prix". */
    public final int prixY;

    /** Position de l'etiquette "Inventaire". */
    public final int inventaireLabelY;

    /** Position des cases de l'inventaire du joueur. */
    public final int inventaireY;

    /** Position de la barre rapide (tout en bas). */
    public final int barreY;

    /** Hauteur totale de la fenetre. */
    public final int hauteur;

    /** Position en X de l'inventaire du joueur. */
    public static final int INVENTAIRE_X = 8;

    // =========================================================================
    // CONSTRUCTION
    // =========================================================================

    public Disposition(Palier palier) {
        this.palier = palier;

        // La grille est centree dans la fenetre.
        grilleX = (LARGEUR - palier.colonnes() * 18) / 2;
        grilleY = 30;

        // Chaque bloc se pose sous le precedent.
        ecranY       = grilleY + palier.rangees() * 18 + 4;
        ecranH       = 45;
        boutonY      = ecranY + ecranH + 4;
        depotY       = boutonY + 20;
        prixY        = depotY + 22;
        inventaireLabelY = prixY + 20;
        inventaireY  = inventaireLabelY + 10;
        // 58 = three inventory rows of 18 plus a 4 px gap before the hotbar.
        barreY       = inventaireY + 58;
        // 22 = one 18 px row plus a 4 px bottom margin.
        hauteur      = barreY + 22;
    }

    // =========================================================================
    // LA GRILLE
    // =========================================================================

    /** Position en X d'un article, selon son rang dans la grille (9 colonnes). */
    public int articleX(int rang) {
        // rang is counted left to right, 9 per row: rang 10 is column 1 of row 1.
        return grilleX + (rang % Palier.PAR_RANGEE) * 18;
    }

    /** Position en Y d'un article, selon la rangee ou il se trouve. */
    public int articleY(int rang) {
        return grilleY + (rang / Palier.PAR_RANGEE) * 18;
    }

    /** Position en X des emplacements d'echange. */
    public int depotX() {
        // Same X as INVENTAIRE_X, so the exchange slots line up with the inventory.
        return INVENTAIRE_X;
    }
}
