// Stand-in for Minecraft's ClickEvent: what clicking a piece of chat text does (open a URL, run a command...).
package net.minecraft.network.chat;

public class ClickEvent {
    public enum Action { OPEN_URL, OPEN_FILE, RUN_COMMAND, SUGGEST_COMMAND, CHANGE_PAGE, COPY_TO_CLIPBOARD }

    private final Action action;
    private final String valeur;

    public ClickEvent(Action action, String valeur) {
        this.action = action;
        this.valeur = valeur;
    }

    public Action getAction() {
        return action;
    }

    public String getValue() {
        return valeur;
    }
}
