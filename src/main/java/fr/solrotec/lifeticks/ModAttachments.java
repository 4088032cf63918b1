package fr.solrotec.lifeticks;

import com.mojang.serialization.Codec;

import java.util.function.Supplier;

import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

/**
 * Données attachées au joueur : sa réserve de temps et les drapeaux des annonces.
 *
 * <p>Toutes sont sauvegardées avec le joueur et survivent à la mort : {@link TimeEvents#auRespawn}
 * lit la réserve avec laquelle le joueur est mort.
 */
public final class ModAttachments {

    public static final DeferredRegister<AttachmentType<?>> REGISTRE =
            DeferredRegister.create(NeoForgeRegistries.Keys.ATTACHMENT_TYPES, LifeTicks.MODID);

    /** Réserve de temps, en ticks : 24 h au premier passage. */
    public static final Supplier<AttachmentType<Integer>> TEMPS = REGISTRE.register("temps",
            () -> AttachmentType.builder(() -> 24 * 60 * 60 * 20).serialize(Codec.INT).copyOnDeath().build());

    /** Vrai une fois l'annonce de bienvenue montrée. */
    public static final Supplier<AttachmentType<Boolean>> ANNONCE = drapeau("annonce");

    /** Vrai pour un joueur dispensé du décompte. */
    public static final Supplier<AttachmentType<Boolean>> GRACIE = drapeau("gracie");

    /** Vrai une fois l'annonce de la grâce montrée. */
    public static final Supplier<AttachmentType<Boolean>> GRACE_LUE = drapeau("grace_lue");

    private static Supplier<AttachmentType<Boolean>> drapeau(String nom) {
        return REGISTRE.register(nom,
                () -> AttachmentType.builder(() -> false).serialize(Codec.BOOL).copyOnDeath().build());
    }

    private ModAttachments() {
    }
}
