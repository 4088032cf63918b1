package fr.solrotec.lifeticks;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * Le menu du Trade Station : l'étalage des articles, un emplacement de dépôt pour le propriétaire et une barre
 * synchronisée portant l'état de la boutique (sélection, propriétaire, caisse, expérience, prix et lots).
 */
public class TradeStationMenu extends AbstractContainerMenu {

    /** Identifiants des boutons envoyés au serveur. */
    public static final int ACHETER = 0, APPROVISIONNER = 1, RETIRER = 2;

    public static final int PRIX_MOINS_100 = 3, PRIX_MOINS_10 = 4, PRIX_MOINS_1 = 5;
    public static final int PRIX_PLUS_1 = 6, PRIX_PLUS_10 = 7, PRIX_PLUS_100 = 8;
    public static final int RELEVER = 9;

    /**
     * Boutons d'article : {@link #SELECTION} + i choisit l'article i, {@link #POSER} + i y pose l'objet tenu, pour
     * les {@link Palier#articles()} articles du palier.
     */
    public static final int SELECTION = 100, POSER = 200;

    /** Les indices dans la barre de données. */
    public static final int I_SELECTION = 0, I_PROPRIETAIRE = 1, I_CAISSE = 2, I_XP = 4, I_ARTICLES = 6;

    /** Combien la barre porte de mots, selon le palier. */
    public static int nDonnees(Palier palier) {
        // Layout: word 0 is the selection, 1 the owner flag, 2–3 the cash and 4–5 the experience
        // as low/high halves, then one price word and one lots word per article from 6. A tier
        // with 4 articles gives 6 + 2 × 4 = 14 words.
        return I_ARTICLES + 2 * palier.articles();
    }

    /** Le menu côté client : l'entité résolue depuis la position reçue. */
    public TradeStationMenu(int id, Inventory inventaire, RegistryFriendlyByteBuf tampon) {
        // Reads must follow the write order of ecrireOuverture: position, owner name, then tier
        // ordinal. Reordering Palier changes which tier the client rebuilds, and ordinals must
        // stay below 128 to survive the signed byte.
        this(id, inventaire, lire(inventaire, tampon.readBlockPos()), null, null,
                tampon.readUtf(), Palier.values()[tampon.readByte()]);
    }

    private static TradeStationEntity lire(Inventory inventaire, BlockPos pos) {
        // Null when no trade station entity sits at the position; the menu then runs on its own
        // empty container and data.
        return inventaire.player.level().getBlockEntity(pos) instanceof TradeStationEntity e ? e : null;
    }

    /** Le contenu du paquet d'ouverture : la position, le nom du propriétaire et le palier. */
    public static void ecrireOuverture(RegistryFriendlyByteBuf tampon, BlockPos pos, TradeStationEntity boutique) {
        tampon.writeBlockPos(pos);
        tampon.writeUtf(boutique.nomProprietaire());
        tampon.writeByte(boutique.palier().ordinal());
    }

    private final ContainerLevelAccess acces;
    private final ContainerData donnees;
    private final TradeStationEntity boutique;
    private final Container contenu;
    private final String nomProprietaire;
    private final Palier palier;
    private final Disposition plan;

    public TradeStationMenu(int id, Inventory inventaire, TradeStationEntity boutique, Container contenu,
                            ContainerData donnees, String nomProprietaire, Palier palier) {
        super(ModMenus.BOUTIQUE.get(), id);
        this.boutique = boutique;
        this.palier = palier;
        this.plan = new Disposition(palier);
        this.nomProprietaire = nomProprietaire;
        // One container slot per article plus the deposit at index articles(). Article slots are
        // added first, so the deposit's menu index equals its container index, which
        // quickMoveStack relies on.
        this.contenu = contenu != null ? contenu : new SimpleContainer(palier.articles() + 1);
        this.donnees = donnees != null ? donnees : new ExchangeStationMenu.SimpleData(nDonnees(palier));
        // With no entity, NULL access makes stillValid fall back to its default of true.
        this.acces = boutique == null
                ? ContainerLevelAccess.NULL
                : ContainerLevelAccess.create(boutique.getLevel(), boutique.getBlockPos());
        int indexDepot = palier.articles();
        for (int i = 0; i < palier.articles(); i++) {
            addSlot(new Slot(this.contenu, i, plan.articleX(i), plan.articleY(i)) {
                @Override
                public boolean mayPlace(ItemStack pile) {
                    return false; // seul l'approvisionnement alimente les articles : jamais à la main
                }

                @Override
                public boolean mayPickup(Player joueur) {
                    return false; // on retire l'article avec son bouton, pas en le prenant à la main
                }
            });
        }
        addSlot(new Slot(this.contenu, indexDepot, plan.depotX(), plan.depotY) {
            @Override
            public boolean mayPlace(ItemStack pile) {
                return sien();
            }

            @Override
            public boolean mayPickup(Player joueur) {
                return sien();
            }

            private boolean sien() {
                // Without an entity every player may use the deposit here; the server-side menu
                // applies the owner check.
                return boutique == null || boutique.estProprietaire(inventaire.player);
            }
        });
        // Cash and experience are split into two words because each synced data slot travels as a
        // short.
        addDataSlots(this.donnees);

        // Menu slots after the deposit: 27 main-inventory slots (player indices 9–35), then the 9
        // hotbar slots (0–8), 18 pixels apart.
        for (int ligne = 0; ligne < 3; ligne++) {
            for (int colonne = 0; colonne < 9; colonne++) {
                addSlot(new Slot(inventaire, colonne + ligne * 9 + 9, Disposition.INVENTAIRE_X + colonne * 18,
                        plan.inventaireY + ligne * 18));
            }
        }
        for (int colonne = 0; colonne < 9; colonne++) {
            addSlot(new Slot(inventaire, colonne, Disposition.INVENTAIRE_X + colonne * 18, plan.barreY));
        }
    }

    /** Où le bloc est — {@link BlockPos#ZERO} sans entité. */
    public BlockPos position() {
        return boutique != null ? boutique.getBlockPos() : BlockPos.ZERO;
    }

    public Palier palier() {
        return palier;
    }

    /** Les positions calculées une fois pour le palier : l'écran les lit ici. */
    public Disposition plan() {
        return plan;
    }

    public String nomProprietaire() {
        return nomProprietaire;
    }

    public boolean estProprietaire() {
        return donnees.get(I_PROPRIETAIRE) != 0;
    }

    public int caisse() {
        return Mise.recomposer(donnees, I_CAISSE);
    }

    public int xp() {
        return Mise.recomposer(donnees, I_XP);
    }

    public int prix(int article) {
        return donnees.get(I_ARTICLES + 2 * article);
    }

    public int lots(int article) {
        return donnees.get(I_ARTICLES + 2 * article + 1);
    }

    public ItemStack article(int i) {
        return contenu.getItem(i);
    }

    /** L'article choisi, borné à l'étalage en lecture. */
    public int selection() {
        // Only the read is clamped, not the stored value: with 4 articles a stored 7 reads as 3
        // and -2 reads as 0.
        return Math.max(0, Math.min(palier.articles() - 1, donnees.get(I_SELECTION)));
    }

    /** Raccourcis de {@link #prix}/{@link #lots} pour l'article choisi. */
    public int prix() {
        return prix(selection());
    }

    public int lots() {
        return lots(selection());
    }

    public ItemStack article() {
        return article(selection());
    }

    /** L'article se vend-il — un objet, un prix et du stock ? */
    public boolean enVente(int i) {
        return !article(i).isEmpty() && prix(i) > 0 && lots(i) > 0;
    }

    /** Le bouton achat est-il allumé ? */
    public boolean achatPossible() {
        return !estProprietaire() && enVente(selection()) && xp() >= prix(selection());
    }

    @Override
    public boolean clickMenuButton(Player joueur, int bouton) {
        // Every change happens on the server; on the client or with no entity the click does
        // nothing.
        if (boutique == null || joueur.level().isClientSide) return false;
        // Sélectionner un article est permis à tous.
        if (bouton >= SELECTION && bouton < SELECTION + palier.articles()) {
            donnees.set(I_SELECTION, bouton - SELECTION);
            Journal.ev("selection", joueur, boutique.getBlockPos(), "article", bouton - SELECTION,
              "relu", selection());
            return true;
        }
        // Poser l'article du joueur dans le rayon choisi le sélectionne aussi.
        if (bouton >= POSER && bouton < POSER + palier.articles()) {
            int cible = bouton - POSER;
            // The selection moves before the owner check, so a customer's click still selects the
            // shelf and then stops.
            donnees.set(I_SELECTION, cible);
            if (!boutique.estProprietaire(joueur)) return false; // un client tient déjà la sélection, rien de plus
            ItemStack main = getCarried();
            if (main.isEmpty()) return false;
            // A copy is handed over so a refused stack stays in the cursor; it is cleared only
            // after approvisionner accepts.
            if (!boutique.approvisionner(cible, main.copy())) {
                Journal.ev("poser.refus", joueur, boutique.getBlockPos(),
                  "article", cible, "main", Journal.pile(main),
                  "en_rayon", Journal.pile(boutique.article(cible)));
                // Le refus est signalé au joueur.
                joueur.displayClientMessage(Component.translatable("lifeticks.shop.wrong_item"), true);
                return false;
            }
            Journal.ev("poser", joueur, boutique.getBlockPos(),
              "article", cible, "pile", Journal.pile(main), "lots", boutique.lots(cible));
            setCarried(ItemStack.EMPTY); // l'objet est maintenant en rayon
            return true;
        }
        boolean proprietaire = boutique.estProprietaire(joueur);
        // The buttons below act on the clamped selection.
        int i = selection();
        switch (bouton) {
            case ACHETER -> {
                if (proprietaire) return false; // une boutique ne s'achète pas à soi-même
                TradeStationBlock.acheter(joueur, boutique, i);
            }
            case APPROVISIONNER -> {
                if (!proprietaire) {
                    Journal.ev("approvisionner.refus", joueur, boutique.getBlockPos(), "raison", "pas proprietaire");
                    return false;
                }
                // Le dépôt va au rayon qui l'accepte ; sans rayon, il reste au dépôt.
                ItemStack depot = contenu.getItem(boutique.depot());
                if (depot.isEmpty()) {
                    Journal.ev("approvisionner.refus", joueur, boutique.getBlockPos(),
                      "raison", "depot vide", "article", i);
                    return false;
                }
                // A negative slot means no shelf accepts the deposit.
                int cible = boutique.emplacementPour(i, depot);
                if (cible < 0) {
                    Journal.ev("approvisionner.refus", joueur, boutique.getBlockPos(),
                      "raison", "boutique pleine", "article", i, "depot", Journal.pile(depot));
                    joueur.displayClientMessage(Component.translatable("lifeticks.shop.full"), true);
                    return false;
                }
                if (!boutique.approvisionner(cible, depot.copy())) {
                    Journal.ev("approvisionner.refus", joueur, boutique.getBlockPos(),
                      "raison", "article different", "article", cible,
                      "depot", Journal.pile(depot), "en_rayon", Journal.pile(boutique.article(cible)));
                    joueur.displayClientMessage(Component.translatable("lifeticks.shop.wrong_item"), true);
                    return false;
                }
                donnees.set(I_SELECTION, cible); // on suit le lot qui vient d'arriver
                Journal.ev("approvisionner", joueur, boutique.getBlockPos(),
                  "article", cible, "demande", i, "pile", Journal.pile(depot), "lots", boutique.lots(cible));
                // Le dépôt n'est vidé qu'une fois l'approvisionnement réussi.
                contenu.setItem(boutique.depot(), ItemStack.EMPTY);
            }
            case RETIRER -> {
                if (!proprietaire) return false;
                // Logged before the empty check, so empty withdrawals also appear in the journal.
                ItemStack sorti = boutique.retirer(i);
                Journal.ev("retirer", joueur, boutique.getBlockPos(),
                  "article", i, "pile", Journal.pile(sorti), "lots", boutique.lots(i));
                if (sorti.isEmpty()) return false;
                if (!joueur.getInventory().add(sorti) || !sorti.isEmpty()) joueur.drop(sorti, false); // jamais perdu, même plein
            }
            case PRIX_MOINS_100 -> {
                // For a non-owner the price buttons change nothing yet still return true.
                if (proprietaire) decaler(i, -100);
            }
            case PRIX_MOINS_10 -> {
                if (proprietaire) decaler(i, -10);
            }
            case PRIX_MOINS_1 -> {
                if (proprietaire) decaler(i, -1);
            }
            case PRIX_PLUS_1 -> {
                if (proprietaire) decaler(i, 1);
            }
            case PRIX_PLUS_10 -> {
                if (proprietaire) decaler(i, 10);
            }
            case PRIX_PLUS_100 -> {
                if (proprietaire) decaler(i, 100);
            }
            case RELEVER -> {
                if (!proprietaire) return false;
                int recette = boutique.relever();
                // Experience is granted and announced only for positive takings.
                if (recette > 0) {
                    joueur.giveExperiencePoints(recette);
                    joueur.displayClientMessage(Component.translatable("lifeticks.shop.collected", recette), false);
                }
            }
            default -> {
                return false;
            }
        }
        return true;
    }

    /** Décale le prix de l'article choisi du pas donné. */
    private void decaler(int i, int pas) {
        // No bound is applied here: definirPrix decides what a price such as 5 - 10 = -5 becomes,
        // and the log shows the price read back from the entity.
        boutique.definirPrix(i, boutique.prix(i) + pas);
        Journal.ev("prix", null, boutique.getBlockPos(), "article", i, "pas", pas, "prix", boutique.prix(i));
    }

    /**
     * Maj-clic : le dépôt part vers l'inventaire, l'inventaire va vers le dépôt ; les étalages ne bougent pas.
     */
    @Override
    public ItemStack quickMoveStack(Player joueur, int index) {
        Slot emplacement = this.slots.get(index);
        if (!emplacement.hasItem()) return ItemStack.EMPTY;
        int indexDepot = palier.articles();
        int debutInventaire = indexDepot + 1;
        ItemStack pile = emplacement.getItem();
        ItemStack copie = pile.copy();
        if (index == indexDepot) {
            // Seul le propriétaire reprend le dépôt.
            if (!emplacement.mayPickup(joueur)) return ItemStack.EMPTY;
            // Reverse order fills from the last slot, the hotbar, before the main inventory.
            if (!moveItemStackTo(pile, debutInventaire, this.slots.size(), true)) return ItemStack.EMPTY;
        } else if (index >= debutInventaire) {
            // Reuses the deposit slot's owner check so shift-click follows the same rule as a hand
            // placement.
            if (!this.slots.get(indexDepot).mayPlace(pile)) return ItemStack.EMPTY; // propriétaire seul
            if (!moveItemStackTo(pile, indexDepot, indexDepot + 1, false)) return ItemStack.EMPTY;
        } else {
            // Les étalages refusent aux mains.
            return ItemStack.EMPTY;
        }
        if (pile.isEmpty()) emplacement.set(ItemStack.EMPTY);
        else emplacement.setChanged();
        // A non-empty return makes the vanilla shift-click loop try again; EMPTY after a failed
        // move ends it.
        return copie;
    }

    @Override
    public void removed(Player joueur) {
        super.removed(joueur);
        if (boutique == null || joueur.level().isClientSide) return;
        // A customer closing the menu leaves the deposit untouched.
        if (!boutique.estProprietaire(joueur)) return;
        // À la fermeture, le dépôt revient dans l'inventaire du propriétaire, ou tombe à terre.
        ItemStack depot = contenu.getItem(boutique.depot());
        if (!depot.isEmpty()) {
            // The slot is emptied before the stack is given back, so it is never in both places.
            contenu.setItem(boutique.depot(), ItemStack.EMPTY);
            if (!joueur.getInventory().add(depot) || !depot.isEmpty()) joueur.drop(depot, false);
        }
    }

    @Override
    public boolean stillValid(Player joueur) {
        // 64.0 is 8 blocks squared, measured to the block centre; the block must also still be a
        // trade station.
        return acces.evaluate((niveau, pos) -> niveau.getBlockState(pos).getBlock() instanceof TradeStationBlock
                        && joueur.distanceToSqr(pos.getCenter()) <= 64.0,
                true);
    }

    /** La barre côté serveur : chaque mot est lu depuis l'entité ou le joueur. */
    public static class Donnees implements ContainerData {

        private final TradeStationEntity boutique;
        private final Player joueur;
        /** Le choix du joueur, propre à ce menu. */
        private int selection = 0;

        public Donnees(TradeStationEntity boutique, Player joueur) {
            this.boutique = boutique;
            this.joueur = joueur;
        }

        @Override
        public int get(int i) {
            // Kept per instance, so each player viewing the same station has their own selection.
            if (i == I_SELECTION) return selection;
            // Computed for this menu's player.
            if (i == I_PROPRIETAIRE) return boutique.estProprietaire(joueur) ? 1 : 0;
            if (i == I_CAISSE) return Mise.bas(boutique.caisse());
            if (i == I_CAISSE + 1) return Mise.haut(boutique.caisse());
            // L'expérience du joueur, sur deux mots.
            if (i == I_XP) return Mise.bas(TimeEvents.pointsExperience(joueur));
            if (i == I_XP + 1) return Mise.haut(TimeEvents.pointsExperience(joueur));
            // Past word 5, even offsets are prices and odd ones lots: word 9 gives offset 3, the
            // lots of article 1.
            int rang = i - I_ARTICLES;
            if (rang < 0) return 0;
            return rang % 2 == 0 ? boutique.prix(rang / 2) : boutique.lots(rang / 2);
        }

        @Override
        public void set(int i, int valeur) {
            // Seule la sélection se modifie ; le reste est lu depuis l'entité.
            if (i == I_SELECTION) selection = valeur;
        }

        @Override
        public int getCount() {
            // Must equal nDonnees of the tier the client read from the opening packet, or the two
            // sides disagree on the slot count.
            return nDonnees(boutique.palier());
        }
    }
}
