// Stand-in for Minecraft's ClientLevel: the client's overworld; holds no blocks (the host's client reads the server).
package net.minecraft.client.multiplayer;

import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    public ClientLevel() {
        super(true, Level.OVERWORLD);
    }
}
