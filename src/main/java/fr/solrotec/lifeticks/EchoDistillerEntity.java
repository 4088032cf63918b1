package fr.solrotec.lifeticks;

import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.IntTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Container;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.energy.EnergyStorage;

/**
 * Le Distillateur : il distille des fragments en XP.
 *
 * <p>Chaque fragment place dans la machine donne une certaine quantite d'XP ; pour l'obtenir, il
 * faut fournir de l'<b>energie</b> a chaque tick et de la <b>redstone</b> pendant un certain nombre
 * de <b>ticks</b>. L'XP s'accumule dans la machine, jusqu'a un plafond, en attendant d'etre
 * recuperee.</p>
 */
public class EchoDistillerEntity extends BlockEntity implements MenuProvider {

    /** Emplacement du fragment a distiller. */
    public static final int FRAGMENT = 0;
    /** Emplacement de la redstone. */
    public static final int REDSTONE = 1;

    /** Un fragment distillable. */
    public record Recette(int xp, int duree, int redstone, int feParTick) {
        /** Le cout total en FE d'un cycle complet. */
        public int feTotal() { return feParTick * duree; }
    }

    /** Les fragments distillables et leur recette. */
    public static final Map<Item, Recette> RECETTES = Map.of(
            Items.AMETHYST_SHARD, new Recette(25,    100, 2,  100),
            Items.ENDER_PEARL, new Recette(60,    100, 2,  150),
            Items.GHAST_TEAR, new Recette(150,   160,  4,  250),
            Items.ECHO_SHARD, new Recette(500,   200, 4,  500),
            Items.NETHERITE_SCRAP, new Recette(700,   240, 8,  750),
            Items.HEAVY_CORE, new Recette(2500,  400, 16, 1250));

    /** Plafond de l'XP accumulee : au-dela, la machine s'arrete. */
    public static final int XP_MAX = 25 * 400;
    /** Redstone que le tampon peut contenir (un stack). */
    public static final int REDSTONE_MAX = 64;
    /** 1 million de FE. */
    public static final int CAPACITE_FE = 1_000_000;
    /** Energie maximale recue par operation. */
    public static final int DEBIT_FE = 4096;

    // =========================================================================
    // LES TROIS RESERVES
    // =========================================================================

    /** Stockage d'energie : il recoit, mais ne cede rien. */
    private final Tampon energie = new Tampon();
    /**
     * Any change to the slots marks the machine dirty, so the contents get saved.
     */
    private final SimpleContainer contenu = new SimpleContainer(2) {
        @Override
        public void setChanged() {
            super.setChanged();
            EchoDistillerEntity.this.setChanged();
        }
    };

    /** Avancement du cycle en cours, en ticks. */
    private int progres = 0;

    /** Redstone dans le tampon. */
    private int tamponRedstone = 0;

    /** L'XP accumulee dans la machine, en attente d'etre recuperee. */
    private int xpAccumule = 0;

    public EchoDistillerEntity(BlockPos pos, BlockState etat) {
        super(ModBlocks.DISTILLATEUR_ENTITE.get(), pos, etat);
    }

    /** Les valeurs, pour le menu comme pour le rendu client. */
    public EnergyStorage energie() { return energie; }
    /**
     * Returns the live container itself; the block empties it when it is broken.
     */
    public Container contenu() { return contenu; }
    public int progres() { return progres; }
    public int xpAccumule() { return xpAccumule; }
    public int tamponRedstone() { return tamponRedstone; }

    // =========================================================================
    // LES RECETTES, SERVEUR COMME CLIENT
    // =========================================================================

    /** La recette d'un fragment, s'il s'en distille un. */
    @Nullable
    public static Recette recettePour(ItemStack pile) {
        // An empty stack or an item absent from RECETTES gives null, meaning not distillable.
        return pile.isEmpty() ? null : RECETTES.get(pile.getItem());
    }

    public static boolean estDistillable(ItemStack pile) {
        return recettePour(pile) != null;
    }

    public static boolean estRedstone(ItemStack pile) {
        return pile.is(Items.REDSTONE);
    }

    @Nullable
    private Recette recetteCourante() {
        return recettePour(contenu.getItem(FRAGMENT));
    }

    private boolean peutTravailler() {
        Recette recette = recetteCourante();
        // Checked every tick. The buffer must hold the full cycle's redstone before any of it is
        // spent, and there must be at least one tick of energy. The cycle may only start if its XP
        // fits under XP_MAX (10,000 = four heavy cores).
        return recette != null
                && tamponRedstone >= recette.redstone()
                && energie.getEnergyStored() >= recette.feParTick()
                && xpAccumule + recette.xp() <= XP_MAX;
    }

    // =========================================================================
    // LE CYCLE : a chaque tick
    // =========================================================================

    public static void travailler(Level niveau, BlockPos pos, BlockState etat, EchoDistillerEntity machine) {
        // La redstone s'avale des qu'on en donne et qu'il y a de la place, meme a l'arret.
        if (machine.tamponRedstone < REDSTONE_MAX && estRedstone(machine.contenu.getItem(REDSTONE))) {
            // At most one redstone per tick, so filling the buffer from empty takes 64 ticks.
            machine.contenu.removeItem(REDSTONE, 1);
            machine.tamponRedstone++;
            machine.setChanged();
        }

        Recette recette = machine.recetteCourante();
        // Stopped for lack of energy, redstone or room: progress is kept. It resets only when the
        // slot holds no distillable fragment; swapping one distillable fragment for another keeps
        // it.
        if (!machine.peutTravailler()) {
            // Sans fragment, l'avancement retombe a zero ; sinon il est conserve en attendant.
            if (machine.progres != 0 && recette == null) {
                machine.progres = 0;
                machine.setChanged();
            }
            return;
        }

        // Enough energy was checked just above; consommer also never goes below 0.
        machine.energie.consommer(recette.feParTick());
        // A cycle lasts duree ticks: 100 for an amethyst shard, 400 for a heavy core. That costs
        // feTotal, 10,000 and 500,000 FE respectively.
        machine.progres++;

        if (machine.progres < recette.duree()) {
            // On ne marque l'avancement a sauvegarder que tous les 20 ticks.
            if (machine.progres % 20 == 0) {
                machine.setChanged();
            }
            return;
        }

        machine.progres = 0;
        // Copied before removal, so the log names the distilled item even if the slot becomes
        // empty.
        ItemStack distille = machine.contenu.getItem(FRAGMENT).copyWithCount(1);
        machine.contenu.removeItem(FRAGMENT, 1);
        // The whole cycle's redstone is paid only now, at the end: for example 16 for a heavy
        // core.
        machine.tamponRedstone -= recette.redstone();
        machine.xpAccumule = Math.min(XP_MAX, machine.xpAccumule + recette.xp());
        machine.setChanged();

        Journal.ev("distiller", null, pos, "objet", Journal.pile(distille),
                "xp", recette.xp(), "xp_reservoir", machine.xpAccumule,
                "fe_restant", machine.energie.getEnergyStored(), "redstone_tampon", machine.tamponRedstone);
    }

    // =========================================================================
    // RECUPERER L'XP
    // =========================================================================

    /**
     * Verse toute l'XP accumulee au joueur.
     *
     * @return l'XP versee, pour que le menu le confirme au joueur
     */
    public int recuperer(Player joueur) {
        int montant = xpAccumule;
        // Nothing to give: no change and no log entry.
        if (montant <= 0) return 0;

        // Emptied before the XP is given.
        xpAccumule = 0;
        joueur.giveExperiencePoints(montant);
        setChanged();

        Journal.ev("distiller.recolte", joueur, worldPosition, "xp", montant);
        return montant;
    }

    // =========================================================================
    // LE MENU
    // =========================================================================

    @Override
    public Component getDisplayName() {
        return Component.translatable("block.lifeticks.echo_distiller");
    }

    @Nullable
    @Override
    public AbstractContainerMenu createMenu(int id, Inventory inventaire, Player joueur) {
        // Mise.bas/haut decoupent une valeur en deux moities que le client recolle.
        return new EchoDistillerMenu(id, inventaire, this, contenu, new ContainerData() {
            @Override public int get(int i) {
                // The energy (up to 1,000,000) and the XP (up to 10,000) are split. Progress (at
                // most 400) and redstone (at most 64) go through as they are, at the indices the
                // menu reads them from.
                int fe = energie.getEnergyStored();
                return switch (i) {
                    case EchoDistillerMenu.I_ENERGIE -> Mise.bas(fe);
                    case EchoDistillerMenu.I_ENERGIE + 1 -> Mise.haut(fe);
                    case EchoDistillerMenu.I_PROGRES -> progres;
                    case EchoDistillerMenu.I_XP -> Mise.bas(xpAccumule);
                    case EchoDistillerMenu.I_XP + 1 -> Mise.haut(xpAccumule);
                    case EchoDistillerMenu.I_REDSTONE -> tamponRedstone;
                    default -> 0;
                };
            }
            // Read-only: values sent back from the client are ignored.
            @Override public void set(int i, int v) {}
            @Override public int getCount() { return EchoDistillerMenu.N_DONNEES; }
        });
    }

    // =========================================================================
    // SAUVEGARDE
    // =========================================================================

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registres) {
        super.saveAdditional(tag, registres);
        tag.putInt("Energie", energie.getEnergyStored());
        tag.putInt("Progres", progres);
        tag.putInt("XpAccumule", xpAccumule);
        tag.putInt("TamponRedstone", tamponRedstone);
        // An empty slot writes no key; on load, a missing key gives an empty slot.
        if (!contenu.getItem(FRAGMENT).isEmpty()) {
            tag.put("Fragments", contenu.getItem(FRAGMENT).save(registres));
        }
        if (!contenu.getItem(REDSTONE).isEmpty()) {
            tag.put("Redstone", contenu.getItem(REDSTONE).save(registres));
        }
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registres) {
        super.loadAdditional(tag, registres);
        energie.deserializeNBT(registres, IntTag.valueOf(tag.getInt("Energie")));
        // A missing key reads as 0.
        progres = tag.getInt("Progres");
        xpAccumule = tag.getInt("XpAccumule");
        tamponRedstone = tag.getInt("TamponRedstone");
        contenu.setItem(FRAGMENT, tag.contains("Fragments")
                ? ItemStack.parse(registres, tag.getCompound("Fragments")).orElse(ItemStack.EMPTY)
                : ItemStack.EMPTY);
        contenu.setItem(REDSTONE, tag.contains("Redstone")
                ? ItemStack.parse(registres, tag.getCompound("Redstone")).orElse(ItemStack.EMPTY)
                : ItemStack.EMPTY);
    }

    /** Le tampon d'energie : recoit jusqu'a DEBIT_FE par operation, ne cede rien vers l'exterieur. */
    private final class Tampon extends EnergyStorage {
        /**
         * Capacity 1,000,000, at most DEBIT_FE received per operation, and 0 extractable from
         * outside.
         */
        Tampon() { super(CAPACITE_FE, DEBIT_FE, 0); }

        /** L'energie recue marque la machine a sauvegarder, meme a l'arret. */
        @Override
        public int receiveEnergy(int montant, boolean simuler) {
            int recu = super.receiveEnergy(montant, simuler);
            if (recu > 0 && !simuler) EchoDistillerEntity.this.setChanged();
            return recu;
        }

        void consommer(int montant) {
            // Writes energy directly, bypassing the zero extraction limit, and never goes below 0.
            energy = Math.max(0, energy - montant);
        }
    }
}
