// Stand-in for Minecraft's Component: a chat text (literal or translated) with a style and appended siblings.
package net.minecraft.network.chat;

import java.util.List;

public interface Component {
    static MutableComponent literal(String texte) {
        return new MutableComponent(texte, null);
    }

    /** Resolved through the en_us language files when read; arguments fill %s and %n$s. */
    static MutableComponent translatable(String cle, Object... arguments) {
        return new MutableComponent(cle, arguments);
    }

    static MutableComponent empty() {
        return literal("");
    }

    /** The plain text of this component followed by its siblings', translations resolved. */
    String getString();

    Style getStyle();

    List<Component> getSiblings();

    MutableComponent copy();
}
