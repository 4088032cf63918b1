// Stand-in for Minecraft's EntitySelector: a parsed player argument (a name, @s or @p), resolved against the connected players.
package net.minecraft.commands.arguments.selector;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import java.util.Comparator;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;

public class EntitySelector {
    private static final SimpleCommandExceptionType AUCUN_JOUEUR = new SimpleCommandExceptionType("No player was found");

    private final String cible;

    /** Host: {@code cible} is a player name, "@s" or "@p". */
    public EntitySelector(String cible) {
        this.cible = cible;
    }

    /** @s: the source's player; @p: the player nearest the source's position; else the player of that name. */
    public ServerPlayer findSinglePlayer(CommandSourceStack source) throws CommandSyntaxException {
        ServerPlayer trouve = switch (cible) {
            case "@s" -> source.getPlayer();
            case "@p" -> source.getServer().joueurs().stream()
                    .min(Comparator.comparingDouble(j -> j.distanceToSqr(source.getPosition()))).orElse(null);
            default -> source.getServer().joueurs().stream()
                    .filter(j -> j.getGameProfile().getName().equalsIgnoreCase(cible)).findFirst().orElse(null);
        };
        if (trouve == null) {
            throw AUCUN_JOUEUR.create();
        }
        return trouve;
    }
}
