package fr.solrotec.lifeticks;

import net.minecraft.world.inventory.ContainerData;

/**
 * Encodage d'un montant sur deux cases du menu: un entier ne tient pas
 * dans les 16 bits d'une case de ContainerData.
 */
public final class Mise {

    public static final int CASES_PAR_ENTIER = 2;

    /** Partie basse du montant, telle qu'elle est rangée dans la première case. */
    public static int bas(int valeur) {
        // For example, 70000 (0x11170) gives bas 0x1170 = 4464 and haut 1.
        return valeur & 0xFFFF;
    }

    /** Partie haute du montant, telle qu'elle est rangée dans la seconde case. */
    public static int haut(int valeur) {
        return (valeur >>> 16) & 0xFFFF;
    }

    /** Reconstitue un montant à partir de ses deux cases, à partir de {@code index}. */
    public static int recomposer(ContainerData donnees, int index) {
        // The low case is masked so a sign-extended 16-bit value cannot spill into the high half.
        // Shifting left by 16 drops any extra high bits. For example, cases 4464 and 1 give 70000.
        return donnees.get(index) & 0xFFFF | donnees.get(index + 1) << 16;
    }

    private Mise() {
    }
}
