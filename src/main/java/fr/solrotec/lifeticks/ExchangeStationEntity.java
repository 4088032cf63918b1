package fr.solrotec.lifeticks;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * État d'un comptoir : propriétaire, mode d'accès, commission et caisse,
 * lus par le menu.
 */
public class ExchangeStationEntity extends BlockEntity implements MenuProvider {

	/**
	 * The ordinal is sent to the client, and the name is saved. Reordering the values changes what
	 * clients see, and renaming one makes saved blocks fall back to PRIVE.
	 */
	public enum Mode { PRIVE, PUBLIC, TRUSTED }

	private UUID proprietaire;
	private String nomProprietaire = "";
	private Mode mode = Mode.PRIVE;
	private int commission = 0;

	/** Plafond de la caisse, en points d'expérience. */
	public static final int CAPACITE = 10000;

	/** Le « porte-monnaie » du comptoir : les points prélevés comme commission, que le
	 *  propriétaire relève en points d'expérience. Plafonnée à {@link #CAPACITE}. */
	private int caisse = 0;

	public ExchangeStationEntity(BlockPos pos, BlockState etat) {
		super(ModBlocks.COMPTOIR_ENTITE.get(), pos, etat);
	}

	/** Le comptoir s'inscrit au registre du marché dès son chargement. */
	@Override
	public void onLoad() {
		super.onLoad();
		if (level instanceof ServerLevel serveur) {
			// This runs only on the server level. The client-side copy never enters the registry.
			RegistreMarche.inscrire(serveur, worldPosition, this);
		}
	}

	@Override
	public void setChanged() {
		super.setChanged();
		// Le registre suit l'état courant du comptoir.
		if (level instanceof ServerLevel serveur) {
			// Every change to the state re-registers the station, so the registry sees the new
			// mode, commission and cash box.
			RegistreMarche.inscrire(serveur, worldPosition, this);
		}
	}

	@Override
	public void setRemoved() {
		// Station retirée : elle quitte le marché.
		if (level instanceof ServerLevel serveur) {
			// The station leaves the registry before super.setRemoved runs, while level is still
			// available.
			RegistreMarche.radier(serveur, worldPosition);
		}
		super.setRemoved();
	}

	/** Le joueur qui pose la station en devient le propriétaire. */
	public void definirProprietaire(Player joueur) {
		this.proprietaire = joueur.getUUID();
		this.nomProprietaire = joueur.getGameProfile().getName();
		setChanged();
	}

	/** Vrai si le joueur est le propriétaire du comptoir. */
	public boolean estProprietaire(Player joueur) {
		return proprietaire != null && proprietaire.equals(joueur.getUUID());
	}

	/** Mode PUBLIC : tout le monde. Sinon : propriétaire seul. */
	public boolean peutUtiliser(Player joueur) {
		// A station with no owner, one never placed by a player, is open to everyone.
		if (proprietaire == null) return true; // pas encore possédé : libre
		if (estProprietaire(joueur)) return true;
		// TRUSTED grants nothing more than PRIVE here: only the owner.
		return mode == Mode.PUBLIC;
	}

	public String nomProprietaire() { return nomProprietaire; }
	public Mode mode() { return mode; }
	public int commission() { return commission; }
	public int caisse() { return caisse; }

	public int placeRestante() { return Math.max(0, CAPACITE - caisse); }

	public void basculerMode() {
		// TRUSTED is never reached by toggling. A station found in TRUSTED goes back to PRIVE.
		this.mode = switch (mode) {
			case PRIVE -> Mode.PUBLIC;
			case PUBLIC -> Mode.PRIVE;
			case TRUSTED -> Mode.PRIVE;
		};
		setChanged();
	}

	public void definirCommission(int pourcentage) {
		// The value is clamped to 0–100, so 95 + 10 gives 100 and 3 - 10 gives 0.
		this.commission = Math.max(0, Math.min(100, pourcentage));
		setChanged();
	}

	/** Ajoute la commission d'une conversion à la caisse, dans la limite de {@link #CAPACITE}. */
	public void encaisser(int experience) {
		// A negative amount adds nothing.
		caisse = Math.min(CAPACITE, caisse + Math.max(0, experience));
		setChanged();
	}

	/** Relève la caisse entière et la remet à zéro. Retourne les points d'expérience à remettre
	 *  au propriétaire. */
	public int relever() {
		int montant = caisse;
		// The cash box is reset before the amount is returned. A second call returns 0.
		caisse = 0;
		setChanged();
		return montant;
	}

	@Override
	public Component getDisplayName() {
		return Component.translatable("block.lifeticks.exchange_station");
	}

	@Override @Nullable
	public AbstractContainerMenu createMenu(int id, Inventory inventaire, Player joueur) {
		return new ExchangeStationMenu(id, inventaire, this, donnees(joueur));
	}

	/** Données synchronisées vers le client : commission, mode, propriété, caisse,
	 *  temps et points d'expérience du joueur. */
	private ContainerData donnees(Player joueur) {
		// The view is built for one player: the owner flag, the time and the XP are that player's.
		return new ContainerData() {
			@Override
			public int get(int i) {
				return switch (i) {
					case ExchangeStationMenu.I_COMMISSION -> commission;
					case ExchangeStationMenu.I_MODE -> mode.ordinal();
					case ExchangeStationMenu.I_PROPRIETAIRE -> estProprietaire(joueur) ? 1 : 0;
					// la caisse, le temps et l'XP en deux moitiés (la synchro réseau passe
					// par des shorts)
					case ExchangeStationMenu.I_CAISSE -> Mise.bas(caisse);
					case ExchangeStationMenu.I_CAISSE + 1 -> Mise.haut(caisse);
					case ExchangeStationMenu.I_TEMPS -> Mise.bas(TimeEvents.temps(joueur));
					case ExchangeStationMenu.I_TEMPS + 1 -> Mise.haut(TimeEvents.temps(joueur));
					case ExchangeStationMenu.I_XP -> Mise.bas(TimeEvents.pointsExperience(joueur));
					case ExchangeStationMenu.I_XP + 1 -> Mise.haut(TimeEvents.pointsExperience(joueur));
					default -> 0;
				};
			}
			@Override
			public void set(int i, int v) {
				// lecture seule : l'échange et la commission passent par le serveur
			}
			// The client allocates ExchangeStationMenu.N_DONNEES values.
			public int getCount() { return ExchangeStationMenu.N_DONNEES; }
		};
	}

	@Override
	protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registres) {
		super.saveAdditional(tag, registres);
		// With no owner, no key is written. On load the owner is then null, and the station stays
		// open to everyone.
		if (proprietaire != null) tag.putUUID("Proprietaire", proprietaire);
		tag.putString("NomProprietaire", nomProprietaire);
		tag.putString("Mode", mode.name());
		tag.putInt("Commission", commission);
		tag.putInt("Caisse", caisse);
	}

	@Override
	protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registres) {
		super.loadAdditional(tag, registres);
		proprietaire = tag.hasUUID("Proprietaire") ? tag.getUUID("Proprietaire") : null;
		nomProprietaire = tag.getString("NomProprietaire");
		// A missing or unknown mode name loads as PRIVE.
		try { mode = Mode.valueOf(tag.getString("Mode")); } catch (IllegalArgumentException e) { mode = Mode.PRIVE; }
		commission = tag.getInt("Commission");
		// Migration : les caisses étaient stockées en ticks (× 20). On ramène en points,
		// détectable au format de tag (Long = ancien monde).
		if (tag.contains("Caisse", Tag.TAG_LONG)) {
			// A Long tag holds ticks; dividing by 20 gives points, so 40 000 becomes 2 000, still
			// capped at CAPACITE.
			caisse = (int) Math.min(CAPACITE, tag.getLong("Caisse") / 20);
		} else {
			caisse = Math.min(CAPACITE, tag.getInt("Caisse"));
		}
	}
}
