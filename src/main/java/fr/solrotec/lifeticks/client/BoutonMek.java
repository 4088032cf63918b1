/*
 * Draws a flat clickable button from two filled rectangles and centered text, and runs the
 * supplied action when pressed. When it is active and hovered or focused, it switches to the
 * accent border and the dark green fill. Its text greys out when it is inactive.
 */
package fr.solrotec.lifeticks.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;

/**
 * Bouton plat, sans les textures de bouton de Minecraft : un bord et un fond
 * qui changent de couleur au survol.
 */
public class BoutonMek extends AbstractButton {

    private static final int FOND = 0xFF303030;
    private static final int FOND_SURVOL = 0xFF17422F;
    private static final int BORD = 0xFF646464;
    private static final int ACCENT = 0xFF33CD8A;
    private static final int TEXTE = 0xFFE4E4E4;
    private static final int TEXTE_INACTIF = 0xFF6E6E6E;

    private final Runnable action;

    public BoutonMek(int x, int y, int largeur, int hauteur, Component texte, Runnable action) {
        super(x, y, largeur, hauteur, texte);
        this.action = action;
    }

    @Override
    public void onPress() {
        action.run();
    }

    @Override
    protected void renderWidget(GuiGraphics graphismes, int sourisX, int sourisY, float partiel) {
        // An inactive button keeps its plain colors even under the mouse, so hover feedback never
        // suggests it can be clicked.
        boolean survol = isHoveredOrFocused() && active;
        graphismes.fill(getX(), getY(), getX() + width, getY() + height, survol ? ACCENT : BORD);
        // The inner fill is inset one pixel on each side, so the first fill shows as a one-pixel
        // border.
        graphismes.fill(getX() + 1, getY() + 1, getX() + width - 1, getY() + height - 1,
                survol ? FOND_SURVOL : FOND);
        // The text top sits at (height - 8) / 2 + 1, so a 16-high button puts it 5 pixels down.
        graphismes.drawCenteredString(Minecraft.getInstance().font, getMessage(),
                getX() + width / 2, getY() + (height - 8) / 2 + 1, active ? TEXTE : TEXTE_INACTIF);
    }

    @Override
    protected void updateWidgetNarration(NarrationElementOutput sortie) {
        defaultButtonNarrationText(sortie);
    }
}
