// Stand-in for Minecraft's CreativeModeTab: a creative inventory tab, its title, icon and the items it lists.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.world.level.ItemLike;

public class CreativeModeTab {
    private final Component titre;
    private final Supplier<ItemStack> icone;
    private final DisplayItemsGenerator generateur;

    private CreativeModeTab(Builder b) {
        this.titre = b.titre;
        this.icone = b.icone;
        this.generateur = b.generateur;
    }

    public static Builder builder() {
        return new Builder();
    }

    public Component getDisplayName() {
        return titre;
    }

    public ItemStack getIconItem() {
        // Calls the supplier on every call, unlike Minecraft, which builds the icon stack once and
        // then reuses it.
        return icone.get();
    }

    /** Runs the tab's generator and returns the stacks it gave, in order. */
    public Collection<ItemStack> getDisplayItems() {
        // Reruns the generator on each call, unlike Minecraft, which returns contents built
        // beforehand by buildContents.
        List<ItemStack> piles = new ArrayList<>();
        generateur.accept(new ItemDisplayParameters(), piles::add);
        return piles;
    }

    public static class Builder {
        private Component titre = Component.empty();
        private Supplier<ItemStack> icone = () -> ItemStack.EMPTY;
        private DisplayItemsGenerator generateur = (parametres, sortie) -> { };

        public Builder title(Component titre) {
            this.titre = titre;
            return this;
        }

        public Builder icon(Supplier<ItemStack> icone) {
            this.icone = icone;
            return this;
        }

        public Builder displayItems(DisplayItemsGenerator generateur) {
            this.generateur = generateur;
            return this;
        }

        public CreativeModeTab build() {
            return new CreativeModeTab(this);
        }
    }

    @FunctionalInterface
    public interface DisplayItemsGenerator {
        void accept(ItemDisplayParameters parametres, Output sortie);
    }

    /** What the game tells the generator (enabled features, permissions); nothing in the stand-in. */
    public record ItemDisplayParameters() {
    }

    @FunctionalInterface
    public interface Output {
        void accept(ItemStack pile);

        default void accept(ItemLike item) {
            accept(new ItemStack(item));
        }
    }
}
