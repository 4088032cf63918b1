// Stand-in for Minecraft's ChatScreen: the chat line, a focused text field holding the starting text.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.components.EditBox;
import net.minecraft.network.chat.Component;

public class ChatScreen extends Screen {
    private final String initial;

    public ChatScreen(String initial) {
        super(Component.translatable("chat_screen.title"));
        this.initial = initial;
    }

    @Override
    protected void init() {
        EditBox saisie = new EditBox(font, 4, height - 12, width - 4, 12, Component.translatable("chat.editBox"));
        saisie.setMaxLength(256);
        saisie.setBordered(false);
        saisie.setValue(initial);
        addRenderableWidget(saisie);
        setInitialFocus(saisie);
    }
}
