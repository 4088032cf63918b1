// Stand-in for Minecraft's ClientLevel: the client's overworld; holds no blocks (the host's client reads the server), only the client's data-less copies of block entities.
package net.minecraft.client.multiplayer;

import hote.Hote;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class ClientLevel extends Level {
    public ClientLevel() {
        super(true, Level.OVERWORLD);
    }

    /** A client-side block entity for the server's block there, as chunk data makes it: no data of its own. */
    @Override
    @Nullable
    public BlockEntity getBlockEntity(BlockPos pos) {
        BlockState etat = Hote.serveur().overworld().getBlockState(pos);
        BlockEntity copie = etat.getBlock() instanceof EntityBlock bloc ? bloc.newBlockEntity(pos, etat) : null;
        if (copie != null) {
            copie.setLevel(this);
        }
        return copie;
    }
}
