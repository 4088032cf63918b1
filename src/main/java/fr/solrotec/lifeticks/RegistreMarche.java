/*
 * Keeps a market index as SavedData on the overworld, whichever dimension calls it, with shop
 * offers and counters keyed by dimension and packed block position. inscrire rebuilds one block's
 * entry from its entity and radier deletes it. Both mark the data dirty so it is written with the
 * world. offres and comptoirs build fresh sorted lists for display. save flattens shop offers into
 * one tag per offer that carries its key, and charger groups them by key again on load.
 */
package fr.solrotec.lifeticks;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Le registre public du marché : offres des boutiques et comptoirs, dans un seul fichier de données
 * stocké sur l'overworld, que les blocs tiennent à jour.
 *
 * <p>Données pures, sans dépendance à l'UI : cette classe ne fait que stocker.
 */
public class RegistreMarche extends SavedData {

    /** Un article en vente, avec son prix, ses lots et son vendeur. */
    public record Offre(ItemStack article, int prix, int lots, String vendeur) {
    }

    /** Un comptoir affiché au registre : son propriétaire, sa commission, et s'il est public. */
    public record Comptoir(String proprietaire, int commission, boolean publique) {
    }

    /**
     * Name of the saved-data file in the overworld's data storage.
     */
    private static final String NOM = "lifeticks_registre";

    /** Offres indexées par boutique (dimension@position). */
    private final Map<String, List<Offre>> boutiques = new LinkedHashMap<>();
    /**
     * Counters are stored whether public or not; private ones are filtered out only when
     * comptoirs() is read.
     */
    private final Map<String, Comptoir> comptoirs = new LinkedHashMap<>();

    /**
     * Any level resolves to the overworld's storage, so every dimension shares one instance. The
     * first call either loads the file through charger or creates an empty registry.
     */
    public static RegistreMarche de(ServerLevel niveau) {
        ServerLevel racine = niveau.getServer().overworld();
        return racine.getDataStorage()
                .computeIfAbsent(new SavedData.Factory<>(RegistreMarche::new, RegistreMarche::charger), NOM);
    }

    private static String cle(ServerLevel niveau, BlockPos pos) {
        // The dimension id keeps the same coordinates in two dimensions apart; asLong packs x, y
        // and z into one long.
        return niveau.dimension().location() + "@" + pos.asLong();
    }

    public static void inscrire(ServerLevel niveau, BlockPos pos, TradeStationEntity boutique) {
        RegistreMarche registre = de(niveau);
        List<Offre> offres = new ArrayList<>();
        // The shop's whole entry is rebuilt from its current state, replacing any earlier list for
        // this key.
        for (int i = 0; i < boutique.palier().articles(); i++) {
            if (boutique.enVente(i)) {
                // Only slots reported as for sale are listed. The stack is copied so that later
                // changes to the shop's own stack do not alter the stored offer.
                offres.add(new Offre(boutique.article(i).copy(), boutique.prix(i), boutique.lots(i),
                        boutique.nomProprietaire()));
            }
        }
        String cle = cle(niveau, pos);
        // A shop with nothing for sale drops out of the index instead of keeping an empty list.
        if (offres.isEmpty()) {
            registre.boutiques.remove(cle);
        } else {
            registre.boutiques.put(cle, offres);
        }
        registre.setDirty();
    }

    public static void inscrire(ServerLevel niveau, BlockPos pos, ExchangeStationEntity comptoir) {
        RegistreMarche registre = de(niveau);
        // Stored even when the counter is private, so turning it public later only needs another
        // inscrire.
        registre.comptoirs.put(cle(niveau, pos), new Comptoir(comptoir.nomProprietaire(),
                comptoir.commission(), comptoir.mode() == ExchangeStationEntity.Mode.PUBLIC));
        registre.setDirty();
    }

    /** Le bloc a disparu : son entrée part avec lui. */
    public static void radier(ServerLevel niveau, BlockPos pos) {
        RegistreMarche registre = de(niveau);
        String cle = cle(niveau, pos);
        // The non-short-circuit | runs both removals. The data is marked dirty only when at least
        // one of them found an entry.
        if ((registre.boutiques.remove(cle) != null) | (registre.comptoirs.remove(cle) != null)) {
            registre.setDirty();
        }
    }

    public List<Offre> offres() {
        List<Offre> tout = new ArrayList<>();
        boutiques.values().forEach(tout::addAll);
        // Sorted case-insensitively by displayed item name, then by ascending price, so two offers
        // for the same item at 5 and 3 list the 3 first.
        tout.sort((a, b) -> {
            int n = a.article().getHoverName().getString().compareToIgnoreCase(
                    b.article().getHoverName().getString());
            return n != 0 ? n : Integer.compare(a.prix(), b.prix());
        });
        return tout;
    }

    public List<Comptoir> comptoirs() {
        List<Comptoir> tout = new ArrayList<>(comptoirs.values());
        // Works on a copy, so removing private counters here leaves the stored map unchanged.
        tout.removeIf(c -> !c.publique());
        // Lowest commission first.
        tout.sort((a, b) -> Integer.compare(a.commission(), b.commission()));
        return tout;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registres) {
        ListTag listeBoutiques = new ListTag();
        // Each offer becomes its own compound that repeats its shop key, so the file holds a flat
        // list instead of nested lists per shop.
        boutiques.forEach((cle, offres) -> offres.forEach(offre -> {
            CompoundTag t = new CompoundTag();
            t.putString("Cle", cle);
            t.put("Article", offre.article().save(registres));
            t.putInt("Prix", offre.prix());
            t.putInt("Lots", offre.lots());
            t.putString("Vendeur", offre.vendeur());
            listeBoutiques.add(t);
        }));
        tag.put("Boutiques", listeBoutiques);

        ListTag listeComptoirs = new ListTag();
        comptoirs.forEach((cle, comptoir) -> {
            CompoundTag t = new CompoundTag();
            t.putString("Cle", cle);
            t.putString("Proprietaire", comptoir.proprietaire());
            t.putInt("Commission", comptoir.commission());
            t.putBoolean("Public", comptoir.publique());
            listeComptoirs.add(t);
        });
        tag.put("Comptoirs", listeComptoirs);
        return tag;
    }

    private static RegistreMarche charger(CompoundTag tag, HolderLookup.Provider registres) {
        RegistreMarche registre = new RegistreMarche();
        // A tag without the list reads as an empty list, giving an empty registry section.
        ListTag listeBoutiques = tag.getList("Boutiques", Tag.TAG_COMPOUND);
        for (int i = 0; i < listeBoutiques.size(); i++) {
            CompoundTag t = listeBoutiques.getCompound(i);
            // A stack that cannot be parsed, or parses to empty, is skipped, so that offer is not
            // restored.
            ItemStack article = ItemStack.parse(registres, t.getCompound("Article")).orElse(ItemStack.EMPTY);
            if (!article.isEmpty()) {
                // Offers are grouped again under their key in the order they were written, which
                // the LinkedHashMap keeps.
                registre.boutiques.computeIfAbsent(t.getString("Cle"), c -> new ArrayList<>())
                        .add(new Offre(article, t.getInt("Prix"), t.getInt("Lots"), t.getString("Vendeur")));
            }
        }
        ListTag listeComptoirs = tag.getList("Comptoirs", Tag.TAG_COMPOUND);
        for (int i = 0; i < listeComptoirs.size(); i++) {
            CompoundTag t = listeComptoirs.getCompound(i);
            // A key that appears twice keeps the last entry read.
            registre.comptoirs.put(t.getString("Cle"), new Comptoir(t.getString("Proprietaire"),
                    t.getInt("Commission"), t.getBoolean("Public")));
        }
        return registre;
    }
}
