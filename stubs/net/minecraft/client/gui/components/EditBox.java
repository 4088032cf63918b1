// Stand-in for Minecraft's EditBox: a one-line text field; typed text goes at the end, Backspace removes the last character.
package net.minecraft.client.gui.components;

import java.util.Objects;
import java.util.function.Consumer;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private boolean bordered = true;
    private boolean editable = true;
    private Predicate<String> filter = Objects::nonNull;
    @Nullable
    private Consumer<String> responder;
    @Nullable
    private Component hint;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    /** Takes over the text of the field it replaces, when a screen builds its widgets again. */
    public EditBox(Font font, int x, int y, int width, int height, @Nullable EditBox ancien, Component message) {
        this(font, x, y, width, height, message);
        if (ancien != null) {
            setValue(ancien.getValue());
        }
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        if (value.length() > maxLength) {
            changer(value.substring(0, maxLength));
        }
    }

    /** Checked on every change; a refused value leaves the field as it was. */
    public void setFilter(Predicate<String> filter) {
        this.filter = filter;
    }

    public void setBordered(boolean bordered) {
        this.bordered = bordered;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    /** Cut to the maximum length; refused when the filter says no. */
    public void setValue(String text) {
        if (filter.test(text)) {
            changer(text.length() > maxLength ? text.substring(0, maxLength) : text);
        }
    }

    public String getValue() {
        return value;
    }

    public void setHint(Component hint) {
        this.hint = hint;
    }

    /** Called with the new value on every change. */
    public void setResponder(Consumer<String> responder) {
        this.responder = responder;
    }

    public boolean canConsumeInput() {
        return visible && isFocused() && editable;
    }

    /** 259 Backspace removes the last character; no other key is taken. */
    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (!canConsumeInput()) {
            return false;
        }
        if (keyCode == 259) {
            if (!value.isEmpty()) {
                String plus = value.substring(0, value.offsetByCodePoints(value.length(), -1));
                if (filter.test(plus)) {
                    changer(plus);
                }
            }
            return true;
        }
        return false;
    }

    /** Control characters and the section sign are not text. Too long or filtered: nothing changes. */
    @Override
    public boolean charTyped(char codePoint, int modifiers) {
        if (!canConsumeInput() || Character.isISOControl(codePoint) || codePoint == '\u00a7') {
            return false;
        }
        String plus = value + codePoint;
        if (plus.length() <= maxLength && filter.test(plus)) {
            changer(plus);
        }
        return true;
    }

    private void changer(String nouveau) {
        value = nouveau;
        if (responder != null) {
            responder.accept(nouveau);
        }
    }

    /** The frame (white when focused), then the text, or the hint while empty and unfocused. */
    @Override
    protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        int x = getX();
        int y = getY();
        if (bordered) {
            graphics.fill(x - 1, y - 1, x + width + 1, y + height + 1, isFocused() ? 0xFFFFFFFF : 0xFFA0A0A0);
            graphics.fill(x, y, x + width, y + height, 0xFF000000);
        }
        int tx = bordered ? x + 4 : x;
        int ty = bordered ? y + (height - 8) / 2 : y;
        int place = bordered ? width - 8 : width;
        if (value.isEmpty() && !isFocused() && hint != null) {
            graphics.drawString(font, hint, tx, ty, 0xFF707070, true);
        } else if (!value.isEmpty()) {
            // The end of a long value shows, where typing happens.
            String montre = value;
            while (font.width(montre) > place) {
                montre = montre.substring(montre.offsetByCodePoints(0, 1));
            }
            graphics.drawString(font, montre, tx, ty, editable ? 0xFFE0E0E0 : 0xFF707070, true);
        }
    }

    @Override
    protected void updateWidgetNarration(NarrationElementOutput output) {
    }
}
