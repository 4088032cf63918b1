package fr.solrotec.lifeticks;

import com.mojang.serialization.MapCodec;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/** La station d'échange — où les points d'expérience deviennent du temps, selon un taux
 *  dégressif. */
public class ExchangeStationBlock extends BaseEntityBlock {

	public static final MapCodec<ExchangeStationBlock> CODEC = simpleCodec(ExchangeStationBlock::new);

	/** Ticks de temps gagnés par point d'expérience à taux plein. */
	public static final int TICKS_PAR_XP = 80;
	/** Ancien nombre de ticks par point d'expérience. */
	public static final int TICKS_PAR_XP_HISTORIQUE = 20;

	/**
	 * Boxes are in 1/16-block units, with a base, a column, a top plate and a cap.
	 */
	private static final VoxelShape FORME = Shapes.or(
			Block.box(2, 0, 2, 14, 3, 14),
			Block.box(4, 3, 4, 12, 11, 12),
			Block.box(1, 11, 1, 15, 14, 15),
			Block.box(3, 14, 3, 13, 15, 13));

	public ExchangeStationBlock(BlockBehaviour.Properties proprietes) {
		super(proprietes);
	}

	@Override
	protected MapCodec<? extends BaseEntityBlock> codec() {
		return CODEC;
	}

	@Override
	public RenderShape getRenderShape(BlockState etat) {
		return RenderShape.MODEL;
	}

	@Override
	protected VoxelShape getShape(BlockState etat, BlockGetter niveau, BlockPos pos, CollisionContext contexte) {
		return FORME;
	}

	@Nullable
	@Override
	public BlockEntity newBlockEntity(BlockPos pos, BlockState etat) {
		return new ExchangeStationEntity(pos, etat);
	}

	@Override
	public void setPlacedBy(Level niveau, BlockPos pos, BlockState etat, @Nullable LivingEntity poseur, ItemStack pile) {
		// Only a player who places the block on the server becomes the owner. A block placed any
		// other way stays unowned, and anyone can use it.
		if (!niveau.isClientSide && poseur instanceof Player joueur
				&& niveau.getBlockEntity(pos) instanceof ExchangeStationEntity comptoir) {
			comptoir.definirProprietaire(joueur);
		}
	}

	@Override
	protected InteractionResult useWithoutItem(BlockState etat, Level niveau, BlockPos pos, Player joueur, BlockHitResult coup) {
		// The client always reports success; the server alone checks access and opens the menu.
		if (niveau.isClientSide) return InteractionResult.SUCCESS;
		if (!(niveau.getBlockEntity(pos) instanceof ExchangeStationEntity comptoir)) return InteractionResult.PASS;
		if (!comptoir.peutUtiliser(joueur)) {
			joueur.displayClientMessage(Component.translatable("lifeticks.station.locked"), true);
			return InteractionResult.FAIL;
		}
		if (joueur instanceof ServerPlayer serveur) {
			Journal.ev("ouverture.comptoir", joueur, pos, "sien", comptoir.estProprietaire(joueur),
					"mode", comptoir.mode().name(), "caisse", comptoir.caisse());
			serveur.openMenu(comptoir, tampon -> {
				// The position is written first and then the owner name. The client constructor of
				// ExchangeStationMenu reads them in that same order.
				tampon.writeBlockPos(pos);
				tampon.writeUtf(comptoir.nomProprietaire());
			});
		}
		return InteractionResult.CONSUME;
	}

	/** Convertit tous les points du joueur en temps, selon le taux dégressif du moment. La
	 *  commission (prélevée en points d'expérience) part dans la caisse si le client n'est pas
	 *  le propriétaire. */
	public static void convertir(Player joueur, ExchangeStationEntity comptoir) {
		int points = TimeEvents.pointsExperience(joueur);
		if (points <= 0) {
			joueur.displayClientMessage(Component.translatable("lifeticks.station.no_xp"), true);
			return;
		}
		// Both the commission and the gain are computed before the XP is removed and the time is
		// added, so the rate follows the reserve held before the conversion.
		int part = commissionDue(points, comptoir.commission(), comptoir.estProprietaire(joueur),
				comptoir.placeRestante());
		int avant = TimeEvents.temps(joueur);
		int net = tempsGagne(points, part, avant);
		// All points are removed, including the commission share. Only points minus part turn into
		// time.
		TimeEvents.retirerXp(joueur, points);
		TimeEvents.ajouter(joueur, net);
		if (part > 0) {
			comptoir.encaisser(part);
		}
		Journal.ev("conversion", joueur, comptoir.getBlockPos(), "xp", points, "commission_pct",
				comptoir.commission(), "part", part, "sien", comptoir.estProprietaire(joueur),
				"taux", tauxDegressif(avant), "temps_gagne", net, "caisse", comptoir.caisse());
		joueur.displayClientMessage(Component.translatable("lifeticks.station.converted",
				points, TimeEvents.formater(net)), false);
	}

	/** La part d'une conversion qui part dans la caisse, bornée par la place restante.
	 *  0 si le client est le propriétaire ou si la commission est nulle. */
	public static int commissionDue(int points, int commission, boolean proprietaire, int placeRestante) {
		if (proprietaire || commission <= 0) return 0;
		// Integer division rounds down: 250 points at 15% give 37, not 37.5. The result is capped
		// by the free space left in the cash box.
		return Math.min(points * commission / 100, Math.max(0, placeRestante));
	}

	/** Le temps gagné par une conversion au taux dégressif du moment, commission déduite. */
	public static int tempsGagne(int points, int part, int reserve) {
		// The product is computed in long. Example: 100 points, part 10, a reserve of one day or
		// less: 90 × 80 × 100 / 100 = 7200 ticks.
		return (int) ((points - part) * (long) TICKS_PAR_XP * tauxDegressif(reserve) / 100);
	}

	/** En pourcentage du rendement plein — échelle linéaire entre les deux bornes. */
	public static long tauxDegressif(int reserve) {
		int jour = 1728000; // 24 h en ticks
		int semaine = 7 * jour;
		if (reserve <= jour) return 100;
		if (reserve >= semaine) return 20;
		// Example: a reserve of 4 days (6 912 000 ticks) gives 100 - 5 184 000 × 80 / 10 368 000 =
		// 60 percent.
		return 100 - (reserve - jour) * 80L / (semaine - jour);
	}
}
