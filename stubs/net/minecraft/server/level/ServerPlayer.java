// Stand-in for Minecraft's ServerPlayer: a connected player, its game mode, messages, menus, death and saved data.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;
import com.mojang.serialization.Codec;

import io.netty.buffer.Unpooled;

import java.util.Map;
import java.util.OptionalInt;
import java.util.function.Consumer;

import javax.annotation.Nullable;

import hote.Sortie;
import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public class ServerPlayer extends Player {
    public final MinecraftServer server;
    /** The last container id given out, 1 to 100 then back to 1. */
    private int dernierId;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profil) {
        super(level, profil);
        this.server = server;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public ServerLevel serverLevel() {
        return (ServerLevel) level();
    }

    /** Host: one game tick, then {@code PlayerTickEvent.Post} on the game bus. */
    public void tick() {
        tickCount++;
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(this));
    }

    public boolean setGameMode(GameType mode) {
        if (this.mode == mode) {
            return false;
        }
        this.mode = mode;
        return true;
    }

    /** Host: the game mode. */
    public GameType gameMode() {
        return mode;
    }

    /** A chat line: {@code [NOM] texte}, then a {@code <lien: URL>} for each link to open. */
    public void sendSystemMessage(Component message) {
        Sortie.dire("[" + getGameProfile().getName() + "] " + texte(message));
    }

    /** On the action bar ({@code [NOM barre] texte}) when {@code barre}, else in the chat. */
    @Override
    public void displayClientMessage(Component message, boolean barre) {
        if (barre) {
            Sortie.dire("[" + getGameProfile().getName() + " barre] " + texte(message));
        } else {
            sendSystemMessage(message);
        }
    }

    private static String texte(Component message) {
        StringBuilder b = new StringBuilder(message.getString());
        liens(message, b);
        return b.toString();
    }

    private static void liens(Component c, StringBuilder b) {
        ClickEvent clic = c.getStyle().getClickEvent();
        if (clic != null && clic.getAction() == ClickEvent.Action.OPEN_URL) {
            b.append(" <lien: ").append(clic.getValue()).append('>');
        }
        for (Component fils : c.getSiblings()) {
            liens(fils, b);
        }
    }

    /**
     * Opens a menu: closes the open one, takes the next container id, builds the server menu, lets
     * {@code ecrivain} write the opening data, opens the client side from it when the client
     * follows this player, then syncs.
     */
    public OptionalInt openMenu(@Nullable MenuProvider fournisseur, Consumer<RegistryFriendlyByteBuf> ecrivain) {
        if (fournisseur == null) {
            return OptionalInt.empty();
        }
        if (containerMenu != null) {
            closeContainer();
        }
        dernierId = dernierId % 100 + 1;
        AbstractContainerMenu menu = fournisseur.createMenu(dernierId, getInventory(), this);
        if (menu == null) {
            return OptionalInt.empty();
        }
        RegistryFriendlyByteBuf tampon = new RegistryFriendlyByteBuf(Unpooled.buffer());
        ecrivain.accept(tampon);
        containerMenu = menu;
        Minecraft mc = Minecraft.getInstance();
        if (mc.suivi() == this && menu.getType() != null) {
            mc.recevoirMenu(menu.getType(), menu.containerId, fournisseur.getDisplayName(), tampon);
        }
        synchroniserMenu();
        return OptionalInt.of(menu.containerId);
    }

    /**
     * Host: when the client follows this player and shows the same menu, copies to it each slot's
     * stack, the carried stack and each data slot (travelling as a short).
     */
    public void synchroniserMenu() {
        Minecraft mc = Minecraft.getInstance();
        AbstractContainerMenu menu = containerMenu;
        if (menu == null || mc.suivi() != this || mc.player == null) {
            return;
        }
        AbstractContainerMenu client = mc.player.containerMenu;
        if (client == null || client.containerId != menu.containerId) {
            return;
        }
        for (int i = 0; i < menu.slots.size() && i < client.slots.size(); i++) {
            client.setItem(i, 0, menu.slots.get(i).getItem().copy());
        }
        client.setCarried(menu.getCarried().copy());
        for (int i = 0; i < menu.nombreDonnees() && i < client.nombreDonnees(); i++) {
            client.setData(i, (short) menu.donnee(i));
        }
    }

    /** Closes the menu on the server, and the client's screen when it follows this player. */
    @Override
    public void closeContainer() {
        if (containerMenu == null) {
            return;
        }
        doCloseContainer();
        Minecraft mc = Minecraft.getInstance();
        if (mc.suivi() == this) {
            mc.fermerDuServeur();
        }
    }

    /** The server menu's {@code removed}, then no menu; the client is not told. */
    public void doCloseContainer() {
        if (containerMenu != null) {
            AbstractContainerMenu menu = containerMenu;
            containerMenu = null;
            menu.removed(this);
        }
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(serverLevel(), position(), this, server.estOperateur(this) ? 4 : 0,
                getGameProfile().getName());
    }

    /** Dies: the server announces the death, then the open menu closes. */
    @Override
    public void die(DamageSource source) {
        server.mort(this);
        closeContainer();
    }

    /** Host: attachments (through their codecs), experience, game mode and inventory. */
    public CompoundTag sauverDonnees() {
        CompoundTag tag = new CompoundTag();
        CompoundTag attaches = new CompoundTag();
        for (Map.Entry<AttachmentType<?>, Object> e : attachements().entrySet()) {
            ResourceLocation id = NeoForgeRegistries.ATTACHMENT_TYPES.getKey(e.getKey());
            Tag valeur = ecrire(e.getKey(), e.getValue());
            if (id != null && valeur != null) {
                attaches.put(id.toString(), valeur);
            }
        }
        tag.put("Attachements", attaches);
        tag.putInt("XpNiveau", experienceLevel);
        tag.putFloat("XpProgres", experienceProgress);
        tag.putInt("XpTotal", totalExperience);
        tag.putString("Mode", mode.name());
        Inventory inventaire = getInventory();
        NonNullList<ItemStack> piles = NonNullList.withSize(inventaire.getContainerSize(), ItemStack.EMPTY);
        for (int i = 0; i < piles.size(); i++) {
            piles.set(i, inventaire.getItem(i));
        }
        tag.put("Inventaire", ContainerHelper.saveAllItems(new CompoundTag(), piles, server.registryAccess()));
        tag.putInt("Selection", inventaire.selected);
        return tag;
    }

    /** Host: reads back what {@link #sauverDonnees} wrote. */
    public void chargerDonnees(CompoundTag tag) {
        CompoundTag attaches = tag.getCompound("Attachements");
        for (AttachmentType<?> type : NeoForgeRegistries.ATTACHMENT_TYPES) {
            ResourceLocation id = NeoForgeRegistries.ATTACHMENT_TYPES.getKey(type);
            Tag valeur = id == null ? null : attaches.get(id.toString());
            if (valeur != null && type.codec() != null) {
                lire(type, valeur);
            }
        }
        experienceLevel = tag.getInt("XpNiveau");
        experienceProgress = tag.getFloat("XpProgres");
        totalExperience = tag.getInt("XpTotal");
        mode = GameType.valueOf(tag.getString("Mode"));
        Inventory inventaire = getInventory();
        NonNullList<ItemStack> piles = NonNullList.withSize(inventaire.getContainerSize(), ItemStack.EMPTY);
        ContainerHelper.loadAllItems(tag.getCompound("Inventaire"), piles, server.registryAccess());
        for (int i = 0; i < piles.size(); i++) {
            inventaire.setItem(i, piles.get(i));
        }
        inventaire.selected = tag.getInt("Selection");
    }

    /** Host: after a respawn, copies from the dead player the attachments whose type says copyOnDeath. */
    public void copierALaMort(ServerPlayer ancien) {
        for (Map.Entry<AttachmentType<?>, Object> e : ancien.attachements().entrySet()) {
            if (e.getKey().copieALaMort()) {
                copier(e.getKey(), e.getValue());
            }
        }
    }

    /** A copy through the codec when the type has one, so that a mutable value is not shared. */
    @SuppressWarnings("unchecked")
    private <T> void copier(AttachmentType<T> type, Object valeur) {
        Codec<T> codec = type.codec();
        setData(type, codec != null ? codec.lire(codec.ecrire((T) valeur)) : (T) valeur);
    }

    @SuppressWarnings("unchecked")
    @Nullable
    private static <T> Tag ecrire(AttachmentType<T> type, Object valeur) {
        Codec<T> codec = type.codec();
        return codec == null ? null : codec.ecrire((T) valeur);
    }

    private <T> void lire(AttachmentType<T> type, Tag valeur) {
        setData(type, type.codec().lire(valeur));
    }
}
