// Stand-in for FML's @EventBusSubscriber: the loader registers the class's static @SubscribeEvent methods on a bus.
package net.neoforged.fml.common;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import net.neoforged.api.distmarker.Dist;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface EventBusSubscriber {
    /** Sides on which the class is registered. */
    Dist[] value() default {Dist.CLIENT, Dist.DEDICATED_SERVER};

    /** Owning mod; empty means the mod declared by the mods.toml beside the class. */
    String modid() default "";

    /** GAME is NeoForge.EVENT_BUS, MOD the mod's own bus. */
    Bus bus() default Bus.GAME;

    enum Bus {
        GAME, MOD
    }
}
