package fr.solrotec.lifeticks;

/**
 * Le gabarit d'une boutique : le nom de son bloc et combien d'articles elle expose.
 */
public enum Palier {
    BASE("trade_station", 3),
    NETHERITE("trade_station_netherite", 9),
    ELITE("trade_station_elite", 18);

    /** Nombre d'articles par rangée. */
    public static final int PAR_RANGEE = 9;

    private final String nom;
    private final int articles;

    Palier(String nom, int articles) {
        this.nom = nom;
        this.articles = articles;
    }

    public String nom() {
        return nom;
    }

    public int articles() {
        return articles;
    }

    /** Nombre de rangées nécessaires pour tous les articles. */
    public int rangees() {
        // Ceiling division: 3 gives 1, 9 gives 1, 18 gives 2.
        return (articles + PAR_RANGEE - 1) / PAR_RANGEE;
    }

    /**
     * BASE shows 3 columns; the other tiers fill a full row of 9.
     */
    public int colonnes() {
        return Math.min(articles, PAR_RANGEE);
    }
}
