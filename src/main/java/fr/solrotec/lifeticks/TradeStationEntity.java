package fr.solrotec.lifeticks;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Boutique à rayons : autant de rayons que le palier compte d'articles, chacun
 * avec son article, son prix et ses lots, plus un emplacement de dépôt après
 * les rayons. Un rayon vide n'est pas en vente.
 * <p>
 * Prix maximum : {@value #PRIX_MAX}.
 */
public class TradeStationEntity extends BlockEntity implements MenuProvider {

    /**
     * Null until a player places the block, and saved only once set.
     */
    private UUID proprietaire;
    private String nomProprietaire = "";
    private final Palier palier;
    private final SimpleContainer contenu;
    private final int[] prix;
    private final int[] lots;
    private int caisse = 0;

    /** Prix maximum pour un rayon. */
    public static final int PRIX_MAX = 32767;

    public TradeStationEntity(BlockPos pos, BlockState etat) {
        super(ModBlocks.BOUTIQUE_ENTITE.get(), pos, etat);
        // The tier comes from the block in the state, and any other block falls back to
        // Palier.BASE. Arrays and container are sized from it once. Loaded data is padded or cut
        // to this size.
        this.palier = etat.getBlock() instanceof TradeStationBlock bloc ? bloc.palier() : Palier.BASE;
        this.prix = new int[palier.articles()];
        this.lots = new int[palier.articles()];
        // One slot per shelf, plus the deposit slot at index articles(). Container edits forward
        // setChanged, so they save the shop and re-register it just like direct edits.
        this.contenu = new SimpleContainer(palier.articles() + 1) {
            @Override
            public void setChanged() {
                super.setChanged();
                TradeStationEntity.this.setChanged();
            }
        };
    }

    @Override
    public void onLoad() {
        super.onLoad();
        if (level instanceof ServerLevel serveur) {
            RegistreMarche.inscrire(serveur, worldPosition, this);
        }
    }

    @Override
    public void setChanged() {
        super.setChanged();
        // On the server, every change passes this entity to RegistreMarche again at its position.
        if (level instanceof ServerLevel serveur) {
            RegistreMarche.inscrire(serveur, worldPosition, this);
        }
    }

    @Override
    public void setRemoved() {
        // The shop leaves the registry before the entity is removed.
        if (level instanceof ServerLevel serveur) {
            RegistreMarche.radier(serveur, worldPosition);
        }
        super.setRemoved();
    }

    public Palier palier() {
        return palier;
    }

    /** Index de l'emplacement de dépôt, juste après les rayons. */
    public int depot() {
        return palier.articles();
    }

    public Container contenu() {
        return contenu;
    }

    public void definirProprietaire(Player joueur) {
        this.proprietaire = joueur.getUUID();
        this.nomProprietaire = joueur.getGameProfile().getName();
        setChanged();
    }

    public boolean estProprietaire(Player joueur) {
        return proprietaire != null && proprietaire.equals(joueur.getUUID());
    }

    public String nomProprietaire() {
        return nomProprietaire;
    }

    public int caisse() {
        return caisse;
    }

    // --- Rayons ---
    public ItemStack article(int i) {
        return valide(i) ? contenu.getItem(i) : ItemStack.EMPTY;
    }

    public int prix(int i) {
        return valide(i) ? prix[i] : 0;
    }

    public int lots(int i) {
        return valide(i) ? lots[i] : 0;
    }

    /** Un rayon vendable porte un article, un prix et des lots. */
    public boolean enVente(int i) {
        return valide(i) && !article(i).isEmpty() && prix[i] > 0 && lots[i] > 0;
    }

    private boolean valide(int i) {
        // The deposit slot at index articles() is not a shelf. article, prix and lots return an
        // empty stack or 0 for it.
        return i >= 0 && i < palier.articles();
    }

    /** Premier rayon acceptant la pile (le préféré d'abord s'il convient) ; -1 si tout est plein. */
    public int emplacementPour(int prefere, ItemStack pile) {
        // Search order: the preferred shelf if it accepts the stack, then a stocked shelf holding
        // the same lot, then the first empty shelf.
        if (accepte(prefere, pile)) {
            return prefere;
        }
        for (int i = 0; i < palier.articles(); i++) {
            if (!article(i).isEmpty() && accepte(i, pile)) {
                return i;
            }
        }
        for (int i = 0; i < palier.articles(); i++) {
            if (article(i).isEmpty()) {
                return i;
            }
        }
        return -1;
    }

    /** Vrai si le rayon est vide ou porte exactement le même article à la même quantité. */
    public boolean accepte(int i, ItemStack pile) {
        if (!valide(i) || pile.isEmpty()) {
            return false;
        }
        ItemStack rayon = article(i);
        return rayon.isEmpty()
                || (ItemStack.isSameItemSameComponents(rayon, pile) && rayon.getCount() == pile.getCount());
    }

    /** Ajoute un lot au rayon ; faux si la pile ne correspond pas à l'article du rayon. */
    public boolean approvisionner(int i, ItemStack pile) {
        if (!valide(i) || pile.isEmpty()) {
            return false;
        }
        ItemStack rayon = article(i);
        if (rayon.isEmpty()) {
            // The shelf stores a copy. The given stack is left untouched for the caller to remove.
            contenu.setItem(i, pile.copy());
            lots[i] = 1;
        } else if (ItemStack.isSameItemSameComponents(rayon, pile) && rayon.getCount() == pile.getCount()) {
            // Lots have no upper bound here.
            lots[i]++;
        } else {
            return false;
        }
        setChanged();
        return true;
    }

    /** Sort un lot du rayon ; vide le rayon s'il ne reste plus de lot. */
    public ItemStack retirer(int i) {
        if (!valide(i) || article(i).isEmpty() || lots[i] <= 0) {
            return ItemStack.EMPTY;
        }
        // Unlike vendre, this takes a lot back without touching the till. The shelf is emptied
        // when its last lot leaves.
        lots[i]--;
        ItemStack sorti = article(i).copy();
        if (lots[i] == 0) {
            contenu.setItem(i, ItemStack.EMPTY);
        }
        setChanged();
        return sorti;
    }

    public void definirPrix(int i, int points) {
        if (!valide(i)) {
            return;
        }
        // The price is clamped to [0, 32767], so 40,000 becomes 32,767 and −5 becomes 0. A price
        // of 0 takes the shelf off sale.
        prix[i] = Math.max(0, Math.min(PRIX_MAX, points));
        setChanged();
    }

    /** Relève la caisse : la remet à zéro et renvoie le montant. */
    public int relever() {
        int montant = caisse;
        caisse = 0;
        setChanged();
        return montant;
    }

    /** Vend un lot du rayon (si en vente) : encaisse et décrémente les lots. Renvoie la pile vendue, ou vide. */
    public ItemStack vendre(int i) {
        if (!enVente(i)) {
            return ItemStack.EMPTY;
        }
        lots[i]--;
        // The till is credited here, before TradeStationBlock.acheter charges the buyer.
        caisse += prix[i];
        ItemStack vendu = article(i).copy();
        if (lots[i] == 0) {
            contenu.setItem(i, ItemStack.EMPTY);
        }
        setChanged();
        return vendu;
    }

    /** Vrai si la caisse, les rayons et le dépôt sont tous vides. */
    public boolean vide() {
        if (caisse > 0) {
            return false;
        }
        for (int i = 0; i < palier.articles(); i++) {
            // Lots and article are checked separately, so a shelf with lots left but no item still
            // counts as not empty.
            if (lots[i] > 0 || !article(i).isEmpty()) {
                return false;
            }
        }
        return contenu.getItem(depot()).isEmpty();
    }

    // --- Menu ---
    @Override
    public Component getDisplayName() {
        return Component.translatable("block.lifeticks." + palier.nom());
    }

    @Override
    public @Nullable AbstractContainerMenu createMenu(int id, Inventory inventaire, Player joueur) {
        return new TradeStationMenu(id, inventaire, this, contenu, new TradeStationMenu.Donnees(this, joueur),
                nomProprietaire, palier);
    }

    // --- Persistance (NBT) ---
    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registres) {
        super.saveAdditional(tag, registres);
        if (proprietaire != null) {
            tag.putUUID("Proprietaire", proprietaire);
        }
        tag.putString("NomProprietaire", nomProprietaire);
        // The stacks are copied into a NonNullList because ContainerHelper works on that type. The
        // deposit slot is saved along with the shelves.
        NonNullList<ItemStack> piles = NonNullList.withSize(contenu.getContainerSize(), ItemStack.EMPTY);
        for (int i = 0; i < contenu.getContainerSize(); i++) {
            piles.set(i, contenu.getItem(i));
        }
        ContainerHelper.saveAllItems(tag, piles, registres);
        tag.putIntArray("Prix", prix);
        tag.putIntArray("Lots", lots);
        tag.putInt("Caisse", caisse);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registres) {
        super.loadAdditional(tag, registres);
        // Without the key the owner is null, so nobody counts as owner.
        proprietaire = tag.hasUUID("Proprietaire") ? tag.getUUID("Proprietaire") : null;
        nomProprietaire = tag.getString("NomProprietaire");
        caisse = tag.getInt("Caisse");
        NonNullList<ItemStack> piles = NonNullList.withSize(contenu.getContainerSize(), ItemStack.EMPTY);
        ContainerHelper.loadAllItems(tag, piles, registres);
        for (int i = 0; i < contenu.getContainerSize(); i++) {
            contenu.setItem(i, piles.get(i));
        }
        // Stored arrays shorter than the shelf count leave the remaining shelves at 0. Extra
        // entries are ignored.
        int[] p = tag.getIntArray("Prix");
        int[] l = tag.getIntArray("Lots");
        for (int i = 0; i < palier.articles(); i++) {
            prix[i] = i < p.length ? p[i] : 0;
            lots[i] = i < l.length ? l[i] : 0;
        }
        // Ancien format : prix et lots scalaires, repris dans le rayon 0.
        if (tag.contains("Prix", Tag.TAG_INT)) {
            // The older format kept a single int under "Prix". Its value is written into shelf 0,
            // over whatever the array read above left there.
            prix[0] = tag.getInt("Prix");
        }
        if (tag.contains("Lots", Tag.TAG_INT)) {
            lots[0] = tag.getInt("Lots");
        }
        // Ancien format : marchandise unique, placée dans le rayon 0 s'il est vide.
        if (contenu.getItem(0).isEmpty() && tag.contains("Marchandise")) {
            // Only used when shelf 0 is still empty after the container load. An unreadable old
            // stack becomes empty.
            contenu.setItem(0, ItemStack.parse(registres, tag.getCompound("Marchandise"))
                    .orElse(ItemStack.EMPTY));
        }
    }
}
