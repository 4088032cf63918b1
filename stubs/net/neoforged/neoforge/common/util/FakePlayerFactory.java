// Stand-in for NeoForge's FakePlayerFactory: one cached fake player per level and profile.
package net.neoforged.neoforge.common.util;

import com.mojang.authlib.GameProfile;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;

public final class FakePlayerFactory {
    private record Cle(ServerLevel niveau, UUID id, String nom) {
    }

    private static final Map<Cle, FakePlayer> JOUEURS = new HashMap<>();

    /** The same fake player for the same level and profile, created on first use. */
    public static synchronized FakePlayer get(ServerLevel level, GameProfile profil) {
        return JOUEURS.computeIfAbsent(new Cle(level, profil.getId(), profil.getName()),
                c -> new FakePlayer(level, profil));
    }

    private FakePlayerFactory() {
    }
}
