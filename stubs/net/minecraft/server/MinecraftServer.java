// Stand-in for Minecraft's MinecraftServer: the integrated server: its overworld, players, operators, commands, ticks and world save.
package net.minecraft.server;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nullable;

import com.mojang.authlib.GameProfile;

import hote.Sortie;
import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public class MinecraftServer {

    /** Where players log in and respawn. */
    private static final Vec3 APPARITION = new Vec3(0.5, 64, 0.5);

    private final HolderLookup.Provider registres = new HolderLookup.Provider() {
    };
    private final Commands commandes;
    private ServerLevel overworld;
    private final List<ServerPlayer> joueurs = new ArrayList<>();
    private final Set<UUID> operateurs = new HashSet<>();
    /** Saved data of the players who left, by name. */
    private final Map<String, CompoundTag> partis = new HashMap<>();

    /** Host: the overworld, then the commands, which mods add through RegisterCommandsEvent. */
    public MinecraftServer() {
        this.overworld = new ServerLevel(this, new DimensionDataStorage(Map.of(), registres));
        this.commandes = new Commands();
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(commandes.getDispatcher()));
    }

    public ServerLevel overworld() {
        return overworld;
    }

    /** Always the same instance. */
    public HolderLookup.Provider registryAccess() {
        return registres;
    }

    public Commands getCommands() {
        return commandes;
    }

    /** The console's source: permission level 4, no player. */
    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(overworld, APPARITION, null, 4, "Serveur");
    }

    /** Host: the connected players, in the order they joined. */
    public List<ServerPlayer> joueurs() {
        return joueurs;
    }

    /** Host: the connected player of that name, or null. */
    @Nullable
    public ServerPlayer joueur(String nom) {
        for (ServerPlayer j : joueurs) {
            if (j.getGameProfile().getName().equals(nom)) return j;
        }
        return null;
    }

    /**
     * Host: the player joins (someone already connected under that name leaves first, keeping their
     * data), in survival at spawn, with the data of a previous visit; the client follows them.
     */
    public ServerPlayer connecter(String nom) {
        ServerPlayer present = joueur(nom);
        if (present != null) {
            present.doCloseContainer();
            partis.put(nom, present.sauverDonnees());
            joueurs.remove(present);
        }
        GameProfile profil = new GameProfile(
                UUID.nameUUIDFromBytes(("OfflinePlayer:" + nom).getBytes(StandardCharsets.UTF_8)), nom);
        ServerPlayer joueur = new ServerPlayer(this, overworld, profil);
        joueur.setPos(APPARITION.x, APPARITION.y, APPARITION.z);
        joueur.setGameMode(GameType.SURVIVAL);
        CompoundTag donnees = partis.remove(nom);
        if (donnees != null) joueur.chargerDonnees(donnees);
        joueurs.add(joueur);
        Sortie.dire("[" + nom + "] a rejoint la partie");
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(joueur));
        Minecraft.getInstance().suivre(joueur);
        return joueur;
    }

    /** Host: operators (kept by UUID) have permission level 4. */
    public void definirOperateur(ServerPlayer joueur) {
        operateurs.add(joueur.getUUID());
    }

    public boolean estOperateur(ServerPlayer joueur) {
        return operateurs.contains(joueur.getUUID());
    }

    /** Host: called when a player dies. */
    public void mort(ServerPlayer joueur) {
        Sortie.dire("[" + joueur.getGameProfile().getName() + "] est mort");
    }

    /**
     * Host: a dead player comes back as a new ServerPlayer at spawn, same profile and game mode,
     * with the attachments copied on death. Null when no dead player has that name.
     */
    @Nullable
    public ServerPlayer reapparaitre(String nom) {
        ServerPlayer ancien = joueur(nom);
        if (ancien == null || !ancien.isDeadOrDying()) return null;
        ServerPlayer nouveau = new ServerPlayer(this, overworld, ancien.getGameProfile());
        nouveau.setPos(APPARITION.x, APPARITION.y, APPARITION.z);
        nouveau.setGameMode(ancien.gameMode());
        nouveau.copierALaMort(ancien);
        joueurs.set(joueurs.indexOf(ancien), nouveau);
        if (Minecraft.getInstance().suivi() == ancien) Minecraft.getInstance().suivre(nouveau);
        Sortie.dire("[" + nom + "] reapparait");
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(nouveau, false));
        return nouveau;
    }

    /** Host: one game tick: players, block entities, open menus (closed when no longer valid, else synced), then the client. */
    public void tick() {
        for (ServerPlayer joueur : new ArrayList<>(joueurs)) joueur.tick();
        overworld.tickBlockEntities();
        for (ServerPlayer joueur : new ArrayList<>(joueurs)) {
            if (joueur.containerMenu == null) continue;
            if (!joueur.containerMenu.stillValid(joueur)) joueur.closeContainer();
            else joueur.synchroniserMenu();
        }
        Minecraft.getInstance().tick();
    }

    /** Host: sends every player's menu to the client, then the client mirrors its player. */
    public void synchroniser() {
        for (ServerPlayer joueur : joueurs) joueur.synchroniserMenu();
        Minecraft.getInstance().miroir();
    }

    /**
     * Host: saves the world to tags and loads it back into a fresh overworld: block entities
     * (saveWithFullMetadata, then loadStatic and onLoad), SavedData (save, then its Factory's
     * loader), living players (sauverDonnees, then chargerDonnees into new ServerPlayers at the same
     * place). Open menus close first. A dead player stays as is, dead, until respawned.
     */
    public void sauver() {
        for (ServerPlayer joueur : joueurs) {
            if (joueur.containerMenu != null) joueur.closeContainer();
        }
        ServerLevel ancien = overworld;
        Map<BlockPos, BlockState> blocs = new HashMap<>(ancien.blocs());
        List<CompoundTag> entites = new ArrayList<>();
        for (BlockEntity entite : ancien.entites().values()) entites.add(entite.saveWithFullMetadata(registres));
        Map<String, CompoundTag> donnees = ancien.getDataStorage().sauver();
        List<Level.Lache> sol = new ArrayList<>(ancien.sol());
        Map<ServerPlayer, CompoundTag> vivants = new HashMap<>();
        for (ServerPlayer joueur : joueurs) {
            if (!joueur.isDeadOrDying()) vivants.put(joueur, joueur.sauverDonnees());
        }
        // The new level is the overworld before its block entities load: their onLoad reaches it.
        overworld = new ServerLevel(this, new DimensionDataStorage(donnees, registres));
        overworld.restaurer(blocs, entites, sol);
        for (int i = 0; i < joueurs.size(); i++) {
            ServerPlayer joueur = joueurs.get(i);
            CompoundTag tag = vivants.get(joueur);
            if (tag == null) continue;
            ServerPlayer nouveau = new ServerPlayer(this, overworld, joueur.getGameProfile());
            nouveau.chargerDonnees(tag);
            nouveau.setPos(joueur.getX(), joueur.getY(), joueur.getZ());
            nouveau.setYRot(joueur.getYRot());
            nouveau.setXRot(joueur.getXRot());
            joueurs.set(i, nouveau);
            if (Minecraft.getInstance().suivi() == joueur) Minecraft.getInstance().suivre(nouveau);
        }
    }
}
