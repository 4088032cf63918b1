/*
 * Drives the exchange station screen, which has no item slots of its own, only the 36 player
 * inventory slots plus nine synced integers. The server builds it from the station entity and its
 * live data provider. The client rebuilds it from the position and owner name in the buffer, with
 * a SimpleData that synchronisation fills. The screen previews commission, net time and rate using
 * the same static formulas as the station block. Button ids are applied to the entity on the
 * server only.
 */
package fr.solrotec.lifeticks;

import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * Menu du comptoir : boutons de réglage et données synchronisées.
 */
public class ExchangeStationMenu extends AbstractContainerMenu {

	public static final int CONVERTIR = 0;
	public static final int MODE = 1;
	public static final int COMMISSION_MOINS_10 = 2;
	public static final int COMMISSION_MOINS_1 = 3;
	public static final int COMMISSION_PLUS_1 = 4;
	public static final int COMMISSION_PLUS_10 = 5;
	public static final int RELEVER = 6;

	// Indices dans ContainerData. I_CAISSE/I_TEMPS/I_XP occupent DEUX emplacements :
	// la synchro réseau passe par des shorts.
	public static final int I_COMMISSION = 0;
	public static final int I_MODE = 1;
	public static final int I_PROPRIETAIRE = 2;
	/**
	 * The caisse takes indices 3 and 4, time 5 and 6, and XP 7 and 8, hence N_DONNEES = 9.
	 */
	public static final int I_CAISSE = 3;
	public static final int I_TEMPS = 5;
	public static final int I_XP = 7;
	public static final int N_DONNEES = 9;

	private final ContainerLevelAccess acces;
	private final ContainerData donnees;
	private final ExchangeStationEntity comptoir;
	private final Player joueur;
	private final String nomProprietaire;

	// Constructeur client (extra data = position + nom proprio)
	public ExchangeStationMenu(int id, Inventory inventaire, RegistryFriendlyByteBuf tampon) {
		// Arguments are evaluated left to right, so the position is read before the owner name,
		// matching the order useWithoutItem writes them.
		this(id, inventaire, lire(inventaire, tampon.readBlockPos()), new SimpleData(N_DONNEES), tampon.readUtf());
	}

	// Constructeur serveur
	public ExchangeStationMenu(int id, Inventory inventaire, ExchangeStationEntity comptoir, ContainerData donnees) {
		this(id, inventaire, comptoir, donnees, comptoir == null ? "" : comptoir.nomProprietaire());
	}

	private ExchangeStationMenu(int id, Inventory inventaire, ExchangeStationEntity comptoir, ContainerData donnees, String nomProprietaire) {
		super(ModMenus.COMPTOIR.get(), id);
		this.nomProprietaire = nomProprietaire;
		this.comptoir = comptoir;
		this.donnees = donnees;
		this.joueur = inventaire.player;
		this.acces = comptoir == null ? ContainerLevelAccess.NULL
				: ContainerLevelAccess.create(comptoir.getLevel(), comptoir.getBlockPos());
		// Without station slots, menu slots 0 to 26 are the main inventory and 27 to 35 the
		// hotbar.
		addDataSlots(donnees);
		Dispositions.inventaireJoueur(this::addSlot, inventaire);
	}

	private static ExchangeStationEntity lire(Inventory inventaire, BlockPos pos) {
		return inventaire.player.level().getBlockEntity(pos) instanceof ExchangeStationEntity comptoir ? comptoir : null;
	}

	public String nomProprietaire() { return nomProprietaire; }
	public int commission() { return donnees.get(I_COMMISSION); }
	public ExchangeStationEntity.Mode mode() {
		int indice = donnees.get(I_MODE);
		ExchangeStationEntity.Mode[] modes = ExchangeStationEntity.Mode.values();
		// floorMod keeps any synced value inside the enum range: 4 maps to PUBLIC and -1 to
		// TRUSTED.
		return modes[Math.floorMod(indice, modes.length)];
	}
	public boolean estProprietaire() { return donnees.get(I_PROPRIETAIRE) != 0; }
	public int caisse() { return Mise.recomposer(donnees, I_CAISSE); }

	public int temps() { return Mise.recomposer(donnees, I_TEMPS); }
	/** Les points d'expérience que le joueur a sur lui — la conversion les prend tous. */
	public int xp() { return Mise.recomposer(donnees, I_XP); }
	public int capacite() { return ExchangeStationEntity.CAPACITE; }

	public int partCommission() {
		// Example: 250 XP at 10 % for a non-owner with a caisse of 9990 gives min(25, 10) = 10.
		return ExchangeStationBlock.commissionDue(xp(), commission(), estProprietaire(), capacite() - caisse());
	}

	public int apercuNet() {
		// With up to one day of stored time the rate is 100, so 250 − 10 points give 240 × 80 =
		// 19200 ticks.
		return ExchangeStationBlock.tempsGagne(xp(), partCommission(), temps());
	}

	/**
	 * Four days of stored time gives 100 − 3 × 80 / 6 = 60.
	 */
	public int taux() { return (int) ExchangeStationBlock.tauxDegressif(temps()); }

	@Override
	public boolean clickMenuButton(Player joueur, int bouton) {
		if (comptoir == null || joueur.level().isClientSide) {
			return false;
		}
		boolean proprietaire = comptoir.estProprietaire(joueur);
		switch (bouton) {
			case CONVERTIR -> {
				// Conversion rechecks access, since the mode may have changed after the menu
				// opened.
				if (!comptoir.peutUtiliser(joueur)) return false;
				ExchangeStationBlock.convertir(joueur, comptoir);
			}
			case MODE -> {
				if (!proprietaire) return false;
				comptoir.basculerMode();
				Journal.ev("mode", joueur, comptoir.getBlockPos(), "mode", comptoir.mode().name());
			}
			// Réglage de la commission (en pourcentage), réservé au propriétaire.
			case COMMISSION_MOINS_10 -> { if (proprietaire) decaler(comptoir, -10); }
			case COMMISSION_MOINS_1  -> { if (proprietaire) decaler(comptoir, -1); }
			case COMMISSION_PLUS_1   -> { if (proprietaire) decaler(comptoir, 1); }
			case COMMISSION_PLUS_10  -> { if (proprietaire) decaler(comptoir, 10); }
			case RELEVER -> {
				if (!proprietaire) return false;
				// relever empties the caisse before the XP is given, so a repeated click finds
				// zero and gives nothing.
				int recette = comptoir.relever();
				Journal.ev("releve.comptoir", joueur, comptoir.getBlockPos(), "xp", recette);
				if (recette > 0) {
					joueur.giveExperiencePoints(recette);
					joueur.displayClientMessage(Component.translatable("lifeticks.station.collected", recette), false);
				}
			}
			default -> { return false; }
		}
		return true;
	}

	private static void decaler(ExchangeStationEntity comptoir, int pas) {
		// definirCommission clamps to 0–100, so 95 + 10 stores 100.
		comptoir.definirCommission(comptoir.commission() + pas);
		Journal.ev("commission", null, comptoir.getBlockPos(), "pas", pas, "commission", comptoir.commission());
	}

	@Override
	public ItemStack quickMoveStack(Player joueur, int index) {
		// No slot belongs to the station, so shift-click moves nothing.
		return ItemStack.EMPTY;
	}

	@Override
	public boolean stillValid(Player joueur) {
		// Requires the block to still be a station and the player to be within 8 blocks of its
		// centre. With ContainerLevelAccess.NULL, the default true applies.
		return acces.evaluate((niveau, pos) ->
				niveau.getBlockState(pos).is(ModBlocks.COMPTOIR.get())
						&& joueur.distanceToSqr(pos.getCenter()) <= 64.0, true);
	}

	/** Données de menu côté client, réutilisables par les autres menus du mod. */
	public static class SimpleData implements ContainerData {
		/**
		 * Holds zeros until the first sync. An index outside the array size throws
		 * ArrayIndexOutOfBoundsException.
		 */
		private final int[] valeurs;

		public SimpleData(int taille) {
			this.valeurs = new int[taille];
		}

		@Override
		public int get(int i) {
			return valeurs[i];
		}

		@Override
		public void set(int i, int v) {
			valeurs[i] = v;
		}

		@Override
		public int getCount() {
			return valeurs.length;
		}
	}

	/**
	 * Géométrie partagée de l'écran : la rangée de raccourcis et les trois rangées de
	 * l'inventaire du joueur.
	 */
	public static final class Dispositions {
		public static final int INV_X = 8;
		public static final int INV_Y = 156;
		public static final int BARRE_Y = 214;

		/** Pose les 36 cases de l'inventaire du joueur ; {@code ajout} les range (le menu les verse
		 *  dans son addSlot). */
		public static void inventaireJoueur(Consumer<Slot> ajout, Inventory inventaire) {
			for (int ligne = 0; ligne < 3; ++ligne) {
				for (int colonne = 0; colonne < 9; ++colonne) {
					// Row 2, column 8 is inventory index 35, drawn at x 152, y 192.
					ajout.accept(new Slot(inventaire, colonne + ligne * 9 + 9, INV_X + colonne * 18, INV_Y + ligne * 18));
				}
			}
			for (int colonne = 0; colonne < 9; ++colonne) {
				ajout.accept(new Slot(inventaire, colonne, INV_X + colonne * 18, BARRE_Y));
			}
		}

		private Dispositions() {
		}
	}
}
