// Stand-in for Minecraft's ItemStack: a count of one item (no data components); empty when AIR or count <= 0.
package net.minecraft.world.item;

import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ItemLike;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack((Item) null, 0);

    /** The count as a VarInt (0 for an empty stack), then the item id. */
    public static final StreamCodec<RegistryFriendlyByteBuf, ItemStack> STREAM_CODEC = StreamCodec.de((tampon, pile) -> {
        if (pile.isEmpty()) {
            tampon.writeVarInt(0);
            return;
        }
        tampon.writeVarInt(pile.count);
        // Writes the id as text, unlike Minecraft, which sends the item's numeric registry id and
        // then the stack's component changes.
        tampon.writeUtf(pile.id().toString());
    }, tampon -> {
        int nombre = tampon.readVarInt();
        if (nombre <= 0) {
            return EMPTY;
        }
        ResourceLocation id = ResourceLocation.parse(tampon.readUtf());
        Item item = BuiltInRegistries.ITEM.get(id);
        if (item == null) {
            throw new IllegalArgumentException("Unknown item " + id);
        }
        return new ItemStack(item, nombre);
    });

    /** Null only for EMPTY. */
    @Nullable
    private final Item item;
    private int count;

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(@Nullable ItemLike item, int count) {
        this.item = item == null ? null : item.asItem();
        this.count = count;
    }

    public boolean isEmpty() {
        return item == null || item == Items.AIR || count <= 0;
    }

    /** AIR when empty. */
    public Item getItem() {
        return isEmpty() ? Items.AIR : item;
    }

    public boolean is(Item autre) {
        return getItem() == autre;
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void grow(int n) {
        setCount(count + n);
    }

    public void shrink(int n) {
        grow(-n);
    }

    public int getMaxStackSize() {
        return getItem().getDefaultMaxStackSize();
    }

    public ItemStack copy() {
        return isEmpty() ? EMPTY : new ItemStack(item, count);
    }

    public ItemStack copyWithCount(int n) {
        return isEmpty() ? EMPTY : new ItemStack(item, n);
    }

    /** Takes up to n off this stack and returns them as a new stack. */
    public ItemStack split(int n) {
        int pris = Math.min(n, getCount());
        ItemStack part = copyWithCount(pris);
        shrink(pris);
        return part;
    }

    public static boolean isSameItem(ItemStack a, ItemStack b) {
        return a.is(b.getItem());
    }

    /** Same item; stacks carry no components in the stand-in. */
    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        return isSameItem(a, b);
    }

    public Component getHoverName() {
        return Component.translatable(getItem().getDescriptionId());
    }

    /** {id: "ns:path", count: N}; an empty stack cannot be saved. */
    public Tag save(HolderLookup.Provider registres) {
        if (isEmpty()) {
            throw new IllegalStateException("Cannot encode empty ItemStack");
        }
        CompoundTag tag = new CompoundTag();
        tag.putString("id", id().toString());
        tag.putInt("count", count);
        return tag;
    }

    /** Empty when the tag has no registered item id; a missing count reads as 1. */
    public static Optional<ItemStack> parse(HolderLookup.Provider registres, Tag tag) {
        if (!(tag instanceof CompoundTag c) || !c.contains("id", Tag.TAG_STRING)) {
            return Optional.empty();
        }
        ResourceLocation id;
        try {
            id = ResourceLocation.parse(c.getString("id"));
        } catch (IllegalArgumentException e) {
            return Optional.empty();
        }
        Item item = BuiltInRegistries.ITEM.get(id);
        if (item == null) {
            return Optional.empty();
        }
        return Optional.of(new ItemStack(item, c.contains("count", Tag.TAG_ANY_NUMERIC) ? c.getInt("count") : 1));
    }

    private ResourceLocation id() {
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(getItem());
        if (id == null) {
            throw new IllegalStateException("Unregistered item " + getItem().getClass().getName());
        }
        return id;
    }

    @Override
    public String toString() {
        return getCount() + " " + id();
    }
}
