/*
 * Builds the distiller screen's menu on both sides. The server passes the distiller block entity,
 * its two-slot container and live data. The client rebuilds it from the block position in the
 * buffer, using an empty two-slot container and a plain data array that menu synchronisation
 * fills. Menu slots 0 and 1 are the fragment and redstone cases, and 2 to 37 are the player
 * inventory. The screen reads energy, progress, XP and the redstone buffer through the accessors.
 */
package fr.solrotec.lifeticks;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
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
 * Conteneur du distillateur : l'inventaire du joueur en bas, plus la case du fragment, la case
 * de redstone, et l'état de la machine synchronisé vers l'écran.
 */
public class EchoDistillerMenu extends AbstractContainerMenu {

	/**
	 * Button id that clickMenuButton turns into a call to machine.recuperer for the clicking
	 * player.
	 */
	public static final int RECUPERER = 0;

	/**
	 * Data slot layout: energy uses 0 and 1, progress 2, XP 3 and 4, and the redstone buffer 5,
	 * which gives N_DONNEES = 6 for the client array.
	 */
	public static final int I_ENERGIE     = 0; // FE en deux emplacements (la synchro passe par des shorts)
	public static final int I_PROGRES     = 2;
	public static final int I_XP          = 3; // l'XP accumulée, en deux emplacements
	public static final int I_REDSTONE    = 5;
	public static final int N_DONNEES     = 6;

	// géométrie partagée avec l'écran
	public static final int FRAGMENT_X   = 30;
	public static final int FRAGMENT_Y   = 104;
	public static final int REDSTONE_X   = 8;
	public static final int REDSTONE_Y   = 84;

	private final ContainerLevelAccess acces;
	private final ContainerData donnees;
	private final EchoDistillerEntity machine;
	private final Container contenu;

	// côté client : le tampon porte la position ; côté serveur : la machine est directe
	public EchoDistillerMenu(int id, Inventory inventaire, RegistryFriendlyByteBuf tampon) {
		// If no distiller block entity is found at the read position, machine stays null and the
		// menu falls back to ContainerLevelAccess.NULL.
		this(id, inventaire, lire(inventaire, tampon.readBlockPos()), new SimpleContainer(2),
				new ExchangeStationMenu.SimpleData(N_DONNEES));
	}

	public EchoDistillerMenu(int id, Inventory inventaire, EchoDistillerEntity machine, Container contenu, ContainerData donnees) {
		super(ModMenus.DISTILLATEUR.get(), id);
		this.machine = machine;
		this.contenu = contenu;
		this.acces = machine == null ? ContainerLevelAccess.NULL
				: ContainerLevelAccess.create(machine.getLevel(), machine.getBlockPos());
		this.donnees = donnees;

		// le fragment
		addSlot(new Slot(contenu, EchoDistillerEntity.FRAGMENT, FRAGMENT_X, FRAGMENT_Y) {
			@Override public boolean mayPlace(ItemStack pile) {
				return EchoDistillerEntity.estDistillable(pile);
			}
		});
		// le réceptacle de redstone
		addSlot(new Slot(contenu, EchoDistillerEntity.REDSTONE, REDSTONE_X, REDSTONE_Y) {
			@Override public boolean mayPlace(ItemStack pile) {
				return EchoDistillerEntity.estRedstone(pile);
			}
		});
		// Registering the data slots lets menu synchronisation copy the server's values into the
		// client's SimpleData.
		addDataSlots(donnees);

		for (int ligne = 0; ligne < 3; ligne++) {
			for (int colonne = 0; colonne < 9; colonne++) {
				// Inventory indices 9 to 35 become menu slots 2 to 28. For example, row 1, column
				// 2 is inventory index 20, drawn at x = 57.
				addSlot(new Slot(inventaire, colonne + ligne * 9 + 9, 21 + colonne * 18,
						ExchangeStationMenu.Dispositions.INV_Y + ligne * 18));
			}
		}
		for (int colonne = 0; colonne < 9; colonne++) {
			addSlot(new Slot(inventaire, colonne, 21 + colonne * 18, ExchangeStationMenu.Dispositions.BARRE_Y));
		}
	}

	private static EchoDistillerEntity lire(Inventory inventaire, BlockPos pos) {
		return inventaire.player.level().getBlockEntity(pos) instanceof EchoDistillerEntity machine ? machine : null;
	}

	// --- état lu par l'écran ---
	public int energie()        { return Mise.recomposer(donnees, I_ENERGIE); }
	public int capacite()       { return EchoDistillerEntity.CAPACITE_FE; }
	public int progres()        { return donnees.get(I_PROGRES); }
	public int xpAccumule()     { return Mise.recomposer(donnees, I_XP); }
	public int tamponRedstone() { return donnees.get(I_REDSTONE); }
	public ItemStack fragments(){ return contenu.getItem(EchoDistillerEntity.FRAGMENT); }
	public ItemStack redstone() { return contenu.getItem(EchoDistillerEntity.REDSTONE); }

	@Override
	public boolean clickMenuButton(Player joueur, int bouton) {
		// Only the server acts. The collect button reports success only when recuperer returns a
		// positive amount.
		if (machine == null || joueur.level().isClientSide) return false;
		if (bouton == RECUPERER) return machine.recuperer(joueur) > 0;
		return false;
	}

	@Override
	public ItemStack quickMoveStack(Player joueur, int index) {
		Slot emplacement = slots.get(index);
		if (!emplacement.hasItem()) return ItemStack.EMPTY;
		ItemStack pile = emplacement.getItem();
		ItemStack copie = pile.copy();

		// Machine slots go to the player slots searched from the end, so the hotbar is tried
		// first. Player items are routed by type, and items that fit neither case stay put.
		if (index <= 1) {
			// machine → inventaire
			if (!moveItemStackTo(pile, 2, slots.size(), true)) return ItemStack.EMPTY;
		} else if (EchoDistillerEntity.estDistillable(pile)) {
			if (!moveItemStackTo(pile, 0, 1, false)) return ItemStack.EMPTY;
		} else if (EchoDistillerEntity.estRedstone(pile)) {
			if (!moveItemStackTo(pile, 1, 2, false)) return ItemStack.EMPTY;
		} else {
			return ItemStack.EMPTY;
		}

		// An emptied source slot is cleared. Returning the copy reports what moved, while
		// ItemStack.EMPTY ends the shift-click.
		if (pile.isEmpty()) emplacement.set(ItemStack.EMPTY);
		else emplacement.setChanged();
		return copie;
	}

	@Override
	public boolean stillValid(Player joueur) {
		// Requires the block to still be a distiller and the player to be within 8 blocks of its
		// centre (squared distance 64). With ContainerLevelAccess.NULL, the default true applies.
		return acces.evaluate((niveau, pos) ->
				niveau.getBlockState(pos).is(ModBlocks.DISTILLATEUR.get())
						&& joueur.distanceToSqr(pos.getCenter()) <= 64.0, true);
	}
}
