// Stand-in for Minecraft's CommandSourceStack: who runs a command (level, position, player, permission) and where its feedback goes.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import hote.Sortie;
import java.util.function.Supplier;
import javax.annotation.Nullable;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

public class CommandSourceStack {
    private static final SimpleCommandExceptionType JOUEUR_REQUIS =
            new SimpleCommandExceptionType("A player is required to run this command here");

    private final ServerLevel level;
    private final Vec3 position;
    @Nullable
    private final ServerPlayer player;
    private final int permission;
    private final String nom;

    /** Host: a player's source (their permission level) or the console's (level 4, no player). */
    public CommandSourceStack(ServerLevel level, Vec3 position, @Nullable ServerPlayer player, int permission,
            String nom) {
        this.level = level;
        this.position = position;
        this.player = player;
        this.permission = permission;
        this.nom = nom;
    }

    public ServerLevel getLevel() {
        return level;
    }

    public MinecraftServer getServer() {
        return level.getServer();
    }

    public Vec3 getPosition() {
        return position;
    }

    @Nullable
    public ServerPlayer getPlayer() {
        return player;
    }

    public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
        if (player == null) {
            throw JOUEUR_REQUIS.create();
        }
        return player;
    }

    public String getTextName() {
        return nom;
    }

    public boolean hasPermission(int level) {
        return permission >= level;
    }

    /** To the player's chat, or to the console as {@code [serveur] text}; nothing is broadcast to operators. */
    public void sendSuccess(Supplier<Component> message, boolean allowLogging) {
        dire(message.get());
    }

    /** Like sendSuccess, in red for a player. */
    public void sendFailure(Component message) {
        dire(player != null ? Component.empty().append(message).withStyle(ChatFormatting.RED) : message);
    }

    private void dire(Component message) {
        if (player != null) {
            player.sendSystemMessage(message);
        } else {
            Sortie.dire("[serveur] " + message.getString());
        }
    }
}
