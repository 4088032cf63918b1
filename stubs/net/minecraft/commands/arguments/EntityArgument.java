// Stand-in for Minecraft's EntityArgument: the single-player argument (a name, @s or @p).
package net.minecraft.commands.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.selector.EntitySelector;
import net.minecraft.server.level.ServerPlayer;

public class EntityArgument implements ArgumentType<EntitySelector> {
    private static final SimpleCommandExceptionType NOM_INVALIDE = new SimpleCommandExceptionType("Invalid name or UUID");
    private static final DynamicCommandExceptionType SELECTEUR_INCONNU =
            new DynamicCommandExceptionType(selecteur -> "Unknown selector type '" + selecteur + "'");

    public static EntityArgument player() {
        return new EntityArgument();
    }

    public static ServerPlayer getPlayer(CommandContext<CommandSourceStack> context, String name)
            throws CommandSyntaxException {
        return context.getArgument(name, EntitySelector.class).findSinglePlayer(context.getSource());
    }

    @Override
    public EntitySelector parse(StringReader reader) throws CommandSyntaxException {
        int debut = reader.getCursor();
        if (reader.canRead() && reader.peek() == '@') {
            reader.skip();
            String selecteur = "@" + (reader.canRead() ? reader.read() : "");
            if (!selecteur.equals("@s") && !selecteur.equals("@p")) {
                reader.setCursor(debut);
                throw SELECTEUR_INCONNU.createWithContext(reader, selecteur);
            }
            return new EntitySelector(selecteur);
        }
        // Minecraft tries such a string as a UUID before a name. Here a UUID is only ever read as
        // a name and matched against player names.
        String nom = reader.readUnquotedString();
        if (nom.isEmpty()) {
            throw NOM_INVALIDE.createWithContext(reader);
        }
        return new EntitySelector(nom);
    }
}
