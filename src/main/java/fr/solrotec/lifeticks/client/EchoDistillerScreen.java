/*
 * Renders the distiller's container screen from values synced through the menu. It shows three
 * bottom-up gauges for the redstone buffer, stored XP and energy, plus the current recipe's yield
 * and costs, a status line and a progress bar. The recipe is looked up from the menu's fragment
 * count on every frame, and without one only a prompt is shown. A single button sends the collect
 * request to the server; it is relabelled and enabled or disabled on each container tick from the
 * stored XP. Hovering a gauge shows its exact amount instead of the usual item tooltip.
 */
package fr.solrotec.lifeticks.client;

import fr.solrotec.lifeticks.EchoDistillerEntity;
import fr.solrotec.lifeticks.EchoDistillerMenu;

import java.util.Locale;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

/**
 * Écran du distillateur : trois jauges (redstone, XP, énergie) qui montent
 * de bas en haut, la recette en cours et sa barre de progression.
 */
public class EchoDistillerScreen extends AbstractContainerScreen<EchoDistillerMenu> {

    private static final ResourceLocation FOND = ResourceLocation.fromNamespaceAndPath("lifeticks",
            "textures/gui/echo_distiller.png");

    // Couleurs de la mise en page, nommées comme elles s'utilisent ici.
    private static final int CLAIR = 0xC8C8C8;
    private static final int VERT = 0x33CD8A;
    private static final int ROUGE = 0xD05050;
    private static final int ETIQUETTE = 0x8A8A8A;

    private static final int JAUGE_Y = 28;
    private static final int JAUGE_L = 14;
    private static final int JAUGE_H = 52;
    private static final int X_REDSTONE = 8;
    private static final int X_XP = 166;
    private static final int X_ENERGIE = 184;

    /** Colonne du texte de la recette. */
    private static final int TEXTE_X = 31;
    /** Barre de progression de la distillation. */
    private static final int BARRE_X = 32;
    private static final int BARRE_Y = 69;
    private static final int BARRE_L = 124;
    private static final int BARRE_H = 8;

    private BoutonMek recuperer;

    public EchoDistillerScreen(EchoDistillerMenu menu, Inventory inventaire, Component titre) {
        super(menu, inventaire, titre);
        // Wider than the default 176, so the XP and energy gauges fit at x 166 and 184 to the
        // right of the recipe column.
        imageWidth = 204;
        imageHeight = 234;
        inventoryLabelY = 146;
        inventoryLabelX = 21;
    }

    @Override
    protected void init() {
        super.init();
        // Rebuilt on every init, so its label and active state are set by roles right after it is
        // added.
        recuperer = new BoutonMek(leftPos + 52, topPos + 104, 145, 16, libelle(), () ->
        {
            if (minecraft != null && minecraft.gameMode != null) {
                // Le clic part au serveur comme un bouton du menu.
                minecraft.gameMode.handleInventoryButtonClick(menu.containerId, EchoDistillerMenu.RECUPERER);
            }
        });
        addRenderableWidget(recuperer);
        roles();
    }

    @Override
    protected void containerTick() {
        super.containerTick();
        roles();
    }

    private void roles() {
        recuperer.setMessage(libelle());
        // Enabled only when there is XP to collect; containerTick repeats this so the state
        // follows the synced value.
        recuperer.active = menu.xpAccumule() > 0;
    }

    private Component libelle() {
        return menu.xpAccumule() > 0
                ? Component.translatable("lifeticks.gui.collect_amount", menu.xpAccumule() + " XP")
                : Component.translatable("lifeticks.gui.collect_empty");
    }

    /** Une jauge : s'emplit du bas, avec un reflet sur le dessus du remplissage. */
    private void jauge(GuiGraphics graphismes, int gaucheX, long valeur, long max, int couleur, int reflet) {
        // Drawn one pixel inside the gauge frame, which leaves a 12 by 50 well.
        int x = leftPos + gaucheX + 1;
        int y = topPos + JAUGE_Y + 1;
        int l = JAUGE_L - 2;
        int h = JAUGE_H - 2;

        graphismes.fill(x, y, x + l, y + h, 0xFF101010);
        if (valeur <= 0) {
            return;
        }
        // Scaled to the 50-pixel well and floored at 1 so any positive value stays visible: 250 of
        // a 1000 maximum fills 250 * 50 / 1000 = 12 pixels.
        int rempli = (int) Math.max(1, valeur * h / max);
        graphismes.fill(x, y + h - rempli, x + l, y + h, couleur);
        // Un reflet en haut du remplissage.
        graphismes.fill(x, y + h - rempli, x + l, y + h - rempli + 1, reflet);
    }

    /** Le pourcent de remplissage, en demi-taille, au milieu de sa jauge. */
    private void pourcentage(GuiGraphics graphismes, int gaucheX, long valeur, long max) {
        // Integer division truncates, so 999 of 1000 reads 99%.
        String texte = (int) (valeur * 100 / max) + "%";
        graphismes.pose().pushPose();
        // The text is drawn at half scale, so a quarter of its full width, font.width / 4, is
        // subtracted to center it on the gauge's middle column.
        graphismes.pose().translate(leftPos + gaucheX + JAUGE_L / 2.0f - font.width(texte) / 4.0f,
                topPos + JAUGE_Y + JAUGE_H / 2.0f - 2.0f, 0);
        graphismes.pose().scale(0.5f, 0.5f, 1.0f);
        graphismes.drawString(font, texte, 0, 0, 0xFFFFFFFF, true);
        // popPose restores the transform so the half scale does not carry over to later drawing.
        graphismes.pose().popPose();
    }

    @Override
    protected void renderBg(GuiGraphics graphismes, float partiel, int sourisX, int sourisY) {
        graphismes.blit(FOND, leftPos, topPos, 0, 0, imageWidth, imageHeight);

        jauge(graphismes, X_REDSTONE, menu.tamponRedstone(), EchoDistillerEntity.REDSTONE_MAX,
                0xFFC03030, 0xFFE86060);
        jauge(graphismes, X_XP, menu.xpAccumule(), EchoDistillerEntity.XP_MAX,
                0xFF33CD8A, 0xFF7BE8B8);
        jauge(graphismes, X_ENERGIE, menu.energie(), menu.capacite(),
                0xFFE0B040, 0xFFF0D080);

        // Progrès de la distillation.
        int bx = leftPos + BARRE_X;
        int by = topPos + BARRE_Y;
        graphismes.fill(bx, by, bx + BARRE_L, by + BARRE_H, 0xFF101010);
        int progres = menu.progres();
        EchoDistillerEntity.Recette enCours = EchoDistillerEntity.recettePour(menu.fragments());
        if (progres > 0 && enCours != null) {
            // Bar length in pixels, at least 2 once started: 50 of 200 ticks gives 124 * 50 / 200
            // = 31.
            int avance = Math.max(2, BARRE_L * progres / enCours.duree());
            graphismes.fill(bx, by, bx + avance, by + BARRE_H, 0xFF33CD8A);
        }

        // Les pourcents en dernier, pour se lire par-dessus le remplissage.
        if (enCours != null) {
            pourcentage(graphismes, X_REDSTONE, menu.tamponRedstone(), EchoDistillerEntity.REDSTONE_MAX);
            pourcentage(graphismes, X_XP, menu.xpAccumule(), EchoDistillerEntity.XP_MAX);
            pourcentage(graphismes, X_ENERGIE, menu.energie(), menu.capacite());
        }
    }

    @Override
    protected void renderLabels(GuiGraphics graphismes, int sourisX, int sourisY) {
        super.renderLabels(graphismes, sourisX, sourisY);

        // Label coordinates here are relative to the screen's top-left corner, unlike renderBg,
        // which adds leftPos and topPos itself.
        EchoDistillerEntity.Recette recette = EchoDistillerEntity.recettePour(menu.fragments());
        if (recette == null) {
            graphismes.drawString(font, Component.translatable("lifeticks.gui.need_shard"),
                    TEXTE_X, 32, ETIQUETTE, false);
            return;
        }

        ligne(graphismes, 30, "lifeticks.gui.rate_shard", recette.xp() + " XP", VERT);
        ligne(graphismes, 41, "lifeticks.gui.cost_shard",
                recette.redstone() + " redstone · " + recette.duree() / 20 + " s", CLAIR);
        ligne(graphismes, 52, "lifeticks.gui.cost_energy", format(recette.feTotal()) + " FE", CLAIR);

        // Ce que la machine attend en ce moment : la première condition remplie l'emporte.
        String etat;
        int couleur;
        if (menu.progres() > 0) {
            etat = Component.translatable("lifeticks.gui.working",
                    menu.progres() * 100 / recette.duree() + " %").getString();
            couleur = VERT;
        } else if (menu.tamponRedstone() < recette.redstone()) {
            etat = Component.translatable("lifeticks.gui.need_redstone").getString();
            couleur = ROUGE;
        } else if (menu.energie() < recette.feParTick()) {
            etat = Component.translatable("lifeticks.gui.need_energy").getString();
            couleur = ROUGE;
        } else if (menu.xpAccumule() + recette.xp() > EchoDistillerEntity.XP_MAX) {
            etat = Component.translatable("lifeticks.gui.reservoir_full").getString();
            couleur = ROUGE;
        } else {
            // When nothing is missing, no status line is drawn.
            etat = "";
            couleur = ETIQUETTE;
        }
        if (!etat.isEmpty()) {
            graphismes.drawString(font, etat, TEXTE_X, BARRE_Y - 8, couleur, false);
        }
    }

    @Override
    protected void renderTooltip(GuiGraphics graphismes, int sourisX, int sourisY) {
        int y = topPos + JAUGE_Y;
        // Only the shared vertical band of the gauges is checked here; dans then picks the gauge
        // by column, and anything else falls back to item tooltips.
        if (sourisY >= y && sourisY < y + JAUGE_H) {
            Component texte = null;
            if (dans(sourisX, X_REDSTONE)) {
                texte = Component.translatable("lifeticks.gui.gauge_redstone",
                        menu.tamponRedstone(), EchoDistillerEntity.REDSTONE_MAX);
            } else if (dans(sourisX, X_XP)) {
                texte = Component.translatable("lifeticks.gui.gauge_xp",
                        menu.xpAccumule(), EchoDistillerEntity.XP_MAX);
            } else if (dans(sourisX, X_ENERGIE)) {
                texte = Component.literal(format(menu.energie()) + " / "
                        + format(menu.capacite()) + " FE");
            }
            if (texte != null) {
                graphismes.renderTooltip(font, texte, sourisX, sourisY);
                return;
            }
        }
        super.renderTooltip(graphismes, sourisX, sourisY);
    }

    private boolean dans(int sourisX, int gaucheX) {
        int x = leftPos + gaucheX;
        // Tests the full 14-pixel gauge width, frame included.
        return sourisX >= x && sourisX < x + JAUGE_L;
    }

    private void ligne(GuiGraphics graphismes, int y, String cle, String valeur, int couleur) {
        graphismes.drawString(font, Component.translatable(cle), TEXTE_X, y, ETIQUETTE, false);
        // The value starts 4 pixels after the translated label's width, so it follows the label
        // whatever its length in the current language.
        int x = TEXTE_X + font.width(Component.translatable(cle)) + 4;
        graphismes.drawString(font, valeur, x, y, couleur, false);
    }

    /** "10 000" plutôt que "10000" : milliers séparés par une espace. */
    private static String format(long valeur) {
        // Locale.ROOT groups with commas, which are then turned into spaces.
        return String.format(Locale.ROOT, "%,d", valeur).replace(',', ' ');
    }
}
