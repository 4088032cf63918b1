// Stand-in for Minecraft's BlockPosArgument: three block coordinates, each absolute or relative (~, ~N) to the source.
package net.minecraft.commands.arguments.coordinates;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;

public class BlockPosArgument implements ArgumentType<Coordinates> {
    private static final SimpleCommandExceptionType INCOMPLET =
            new SimpleCommandExceptionType("Incomplete (expected 3 coordinates)");
    private static final SimpleCommandExceptionType HORS_DU_MONDE =
            new SimpleCommandExceptionType("That position is out of this world!");

    public static BlockPosArgument blockPos() {
        return new BlockPosArgument();
    }

    public static BlockPos getBlockPos(CommandContext<CommandSourceStack> context, String name) {
        return context.getArgument(name, Coordinates.class).getBlockPos(context.getSource());
    }

    /**
     * The position, refused outside the world (build height -64 to 319, 30 million blocks sideways). The
     * stand-in's level has no chunks, so every position inside is loaded.
     */
    public static BlockPos getLoadedBlockPos(CommandContext<CommandSourceStack> context, String name)
            throws CommandSyntaxException {
        BlockPos pos = getBlockPos(context, name);
        if (pos.getY() < -64 || pos.getY() >= 320 || Math.abs(pos.getX()) >= 30_000_000
                || Math.abs(pos.getZ()) >= 30_000_000) {
            throw HORS_DU_MONDE.create();
        }
        return pos;
    }

    @Override
    public Coordinates parse(StringReader reader) throws CommandSyntaxException {
        int debut = reader.getCursor();
        int[] valeurs = new int[3];
        boolean[] relatifs = new boolean[3];
        for (int i = 0; i < 3; i++) {
            if (i > 0) {
                if (!reader.canRead() || reader.peek() != ' ') {
                    reader.setCursor(debut);
                    throw INCOMPLET.createWithContext(reader);
                }
                reader.skip();
            }
            // Only the ~ relative form is known here. Minecraft also takes local ^ coordinates,
            // which in this stub reach readInt and fail there.
            relatifs[i] = reader.canRead() && reader.peek() == '~';
            if (relatifs[i]) {
                reader.skip();
            }
            if (!relatifs[i] || reader.canRead() && reader.peek() != ' ') {
                valeurs[i] = reader.readInt();
            }
        }
        return source -> {
            Vec3 origine = source.getPosition();
            return new BlockPos(coordonnee(relatifs[0], valeurs[0], origine.x),
                    coordonnee(relatifs[1], valeurs[1], origine.y), coordonnee(relatifs[2], valeurs[2], origine.z));
        };
    }

    private static int coordonnee(boolean relatif, int valeur, double origine) {
        return relatif ? (int) Math.floor(origine) + valeur : valeur;
    }
}
