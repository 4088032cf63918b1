// Stand-in for Minecraft's HoverEvent: what hovering a piece of chat text shows (SHOW_TEXT: a Component).
package net.minecraft.network.chat;

import javax.annotation.Nullable;

public class HoverEvent {
    public static final class Action<T> {
        public static final Action<Component> SHOW_TEXT = new Action<>("show_text");

        private final String nom;

        private Action(String nom) {
            this.nom = nom;
        }

        @Override
        public String toString() {
            return nom;
        }
    }

    private final Action<?> action;
    private final Object valeur;

    public <T> HoverEvent(Action<T> action, T valeur) {
        this.action = action;
        this.valeur = valeur;
    }

    public Action<?> getAction() {
        return action;
    }

    /** The value if this event is of that action, else null. */
    @Nullable
    @SuppressWarnings("unchecked")
    public <T> T getValue(Action<T> action) {
        return this.action == action ? (T) valeur : null;
    }
}
