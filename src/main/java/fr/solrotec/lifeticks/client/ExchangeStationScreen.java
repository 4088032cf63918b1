/*
 * Renders the exchange station's container screen from values synced through the menu. Label rows
 * show the time reserve, XP, rate, commission and a conversion preview, and a gauge shows the
 * till. Every button click is forwarded to the server as a menu button id through presser. The
 * mode, commission and collect buttons are built for everyone but shown only to the owner. roles
 * refreshes their visibility, their labels and the collect button's active state on init and on
 * each container tick.
 */
package fr.solrotec.lifeticks.client;

import fr.solrotec.lifeticks.ExchangeStationEntity;
import fr.solrotec.lifeticks.ExchangeStationMenu;
import fr.solrotec.lifeticks.TimeEvents;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

/**
 * Écran de la station d'échange : réserve de temps, XP, taux et aperçu de la
 * conversion ; pour le propriétaire, en plus, le mode, la commission et la caisse.
 */
public class ExchangeStationScreen extends AbstractContainerScreen<ExchangeStationMenu> {

    private static final ResourceLocation FOND = ResourceLocation.fromNamespaceAndPath("lifeticks",
            "textures/gui/exchange_station.png");

    private static final int CLAIR = 0xC8C8C8;
    private static final int VERT = 0x33CD8A;
    private static final int OR = 0xE0B040;
    private static final int GRIS = 0x707070;

    private static final int JAUGE_X = 150;
    private static final int JAUGE_Y = 28;
    private static final int JAUGE_L = 14;
    private static final int JAUGE_H = 52;
    private static final int JAUGE_FOND = 0xFF101010;
    private static final int JAUGE_PLEIN = 0xFF33CD8A;
    private static final int JAUGE_HAUT = 0xFF7BE8B8;

    private BoutonMek mode;
    private BoutonMek relever;
    private final List<BoutonMek> boutonsCommission = new ArrayList<>();

    public ExchangeStationScreen(ExchangeStationMenu menu, Inventory inventaire, Component titre) {
        super(menu, inventaire, titre);
        imageWidth = 176;
        imageHeight = 234;
        inventoryLabelY = 146;
    }

    @Override
    protected void init() {
        super.init();
        // init can run again on the same screen, for instance after a resize; emptying the list
        // first keeps it to the four current commission buttons.
        boutonsCommission.clear();

        // Chaque clic s'envoie comme un bouton du menu : 0 pour convertir.
        ajouter(new BoutonMek(leftPos + 7, topPos + 84, 162, 16,
                Component.translatable("lifeticks.gui.convert"), () -> presser(ExchangeStationMenu.CONVERTIR)));

        // Bouton de mode : son texte dit le mode courant.
        mode = ajouter(new BoutonMek(leftPos + 7, topPos + 104, 62, 16, Component.empty(),
                () -> presser(ExchangeStationMenu.MODE)));

        // Réglage de la commission : boutons 2 à 5 du menu.
        int[] pas = {ExchangeStationMenu.COMMISSION_MOINS_10, ExchangeStationMenu.COMMISSION_MOINS_1,
                ExchangeStationMenu.COMMISSION_PLUS_1, ExchangeStationMenu.COMMISSION_PLUS_10};
        String[] etiquettes = {"-10", "-1", "+1", "+10"};
        for (int i = 0; i < pas.length; i++) {
            // Copied into a local because the lambda cannot capture the changing loop index.
            int bouton = pas[i];
            // Four 18-wide buttons on a 20-pixel pitch: the last one, i = 3, starts at leftPos +
            // 135.
            boutonsCommission.add(ajouter(new BoutonMek(leftPos + 75 + i * 20, topPos + 104, 18, 16,
                    Component.literal(etiquettes[i]), () -> presser(bouton))));
        }

        relever = ajouter(new BoutonMek(leftPos + 7, topPos + 124, 162, 16,
                libelleCaisse(), () -> presser(ExchangeStationMenu.RELEVER)));

        roles();
    }

    private BoutonMek ajouter(BoutonMek bouton) {
        addRenderableWidget(bouton);
        return bouton;
    }

    private void roles() {
        // Visibility is decided from estProprietaire on each tick, so the controls appear or
        // vanish as soon as the synced owner flag changes.
        boolean sien = menu.estProprietaire();
        mode.visible = sien;
        mode.setMessage(Component.translatable(menu.mode() == ExchangeStationEntity.Mode.PUBLIC
                ? "lifeticks.gui.public" : "lifeticks.gui.private"));
        for (BoutonMek bouton : boutonsCommission) {
            bouton.visible = sien;
        }
        relever.visible = sien;
        relever.setMessage(libelleCaisse());
        // Rien à relever tant que la caisse est vide.
        relever.active = menu.caisse() > 0;
    }

    @Override
    protected void containerTick() {
        super.containerTick();
        roles();
    }

    /**
     * Same wording as the distiller's collect button, with the till amount shown in XP.
     */
    private Component libelleCaisse() {
        return menu.caisse() > 0
                ? Component.translatable("lifeticks.gui.collect_amount", menu.caisse() + " XP")
                : Component.translatable("lifeticks.gui.collect_empty");
    }

    private void presser(int bouton) {
        if (minecraft != null && minecraft.gameMode != null) {
            // Only the button id leaves the client; the server-side menu applies it.
            minecraft.gameMode.handleInventoryButtonClick(menu.containerId, bouton);
        }
    }

    @Override
    protected void renderBg(GuiGraphics graphismes, float partiel, int sourisX, int sourisY) {
        graphismes.blit(FOND, leftPos, topPos, 0, 0, imageWidth, imageHeight);
        jauge(graphismes);
    }

    private void jauge(GuiGraphics graphismes) {
        int x = leftPos + JAUGE_X + 1;
        int y = topPos + JAUGE_Y + 1;
        int l = JAUGE_L - 2;
        int h = JAUGE_H - 2;

        graphismes.fill(x, y, x + l, y + h, JAUGE_FOND);
        // Clamped to the capacity so an over-full till never draws past the top of the 50-pixel
        // well.
        int caisse = Math.min(menu.caisse(), menu.capacite());
        if (caisse <= 0) {
            return;
        }
        // Floored at 1 pixel: a till of 300 out of 1000 fills 300 * 50 / 1000 = 15 pixels.
        int rempli = Math.max(1, caisse * h / menu.capacite());
        graphismes.fill(x, y + h - rempli, x + l, y + h, JAUGE_PLEIN);
        graphismes.fill(x, y + h - rempli, x + l, y + h - rempli + 1, JAUGE_HAUT);
    }

    @Override
    protected void renderTooltip(GuiGraphics graphismes, int sourisX, int sourisY) {
        int x = leftPos + JAUGE_X;
        int y = topPos + JAUGE_Y;
        if (sourisX >= x && sourisX < x + JAUGE_L && sourisY >= y && sourisY < y + JAUGE_H) {
            // The tooltip shows the raw till amount, not the clamped one used for the fill.
            graphismes.renderTooltip(font, Component.translatable("lifeticks.gui.till_gauge",
                    menu.caisse(), menu.capacite()), sourisX, sourisY);
            return;
        }
        super.renderTooltip(graphismes, sourisX, sourisY);
    }

    @Override
    protected void renderLabels(GuiGraphics graphismes, int sourisX, int sourisY) {
        super.renderLabels(graphismes, sourisX, sourisY);

        // Label coordinates here are relative to the screen's top-left corner.
        graphismes.drawString(font, sousTitre(), 8, 18, GRIS, false);

        ligne(graphismes, 32, "lifeticks.gui.reserve", TimeEvents.formater(menu.temps()), VERT);
        ligne(graphismes, 43, "lifeticks.gui.your_xp", menu.xp() + " pts", CLAIR);
        ligne(graphismes, 54, "lifeticks.gui.rate", menu.taux() + " %", CLAIR);

        // La commission s'affiche pour le propriétaire, ou dès qu'elle n'est pas nulle.
        if (menu.estProprietaire() || menu.commission() > 0) {
            String texte = Component.translatable("lifeticks.gui.commission").getString()
                    + " " + menu.commission() + " %";
            // Right-aligned to end at x 144, just left of the gauge at 150; gold when a commission
            // applies, grey at zero.
            graphismes.drawString(font, texte, 144 - font.width(texte), 54,
                    menu.commission() > 0 ? OR : GRIS, false);
        }

        // The preview is always shown with a leading plus.
        ligne(graphismes, 65, "lifeticks.gui.preview", "+" + TimeEvents.formater(menu.apercuNet()), OR);
    }

    private Component sousTitre() {
        // An empty owner name means the station has no owner, and it is checked before the
        // ownership flag.
        if (menu.nomProprietaire().isEmpty()) {
            return Component.translatable("lifeticks.gui.no_owner");
        }
        return menu.estProprietaire()
                ? Component.translatable("lifeticks.gui.yours")
                : Component.translatable("lifeticks.gui.owner", menu.nomProprietaire());
    }

    private void ligne(GuiGraphics graphismes, int y, String cle, String valeur, int couleur) {
        graphismes.drawString(font, Component.translatable(cle), 13, y, 0x8A8A8A, false);
        // The value follows the translated label plus 4 pixels, as in the distiller screen.
        int x = 13 + font.width(Component.translatable(cle)) + 4;
        graphismes.drawString(font, valeur, x, y, couleur, false);
    }
}
