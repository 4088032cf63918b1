/*
 * Draws the trade station's container screen, with texture and layout taken from the menu's tier,
 * and shows one of two faces depending on whether the viewer owns the station. init builds all the
 * buttons and the price field once, then roles() runs on every tick to show, hide, enable or
 * relabel them from the menu's synced state. Buttons and clicks on article slots become ids sent
 * through presser to handleInventoryButtonClick. The price typed in the field instead goes to the
 * server in a DefinirPrix packet built by valider.
 */
package fr.solrotec.lifeticks.client;

import fr.solrotec.lifeticks.Disposition;
import fr.solrotec.lifeticks.ModReseau;
import fr.solrotec.lifeticks.TradeStationEntity;
import fr.solrotec.lifeticks.TradeStationMenu;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * L'écran de la poste de commerce, dont la texture et la disposition suivent le palier.
 *
 * <p>Deux visages, choisis par {@link fr.solrotec.lifeticks.TradeStationMenu#estProprietaire()} :
 * <ul>
 *   <li>le <b>client</b> voit les articles exposés et un bouton « Acheter » ;</li>
 *   <li>le <b>propriétaire</b> gère son commerce : approvisionnement, retrait, prix de chaque
 *       article et relevé de la recette.</li>
 * </ul>
 *
 * <p>Les actions passent par {@code handleInventoryButtonClick}, sauf le prix qui part dans un paquet dédié.
 */
public class TradeStationScreen extends AbstractContainerScreen<TradeStationMenu> {

    /**
     * Plain RGB text colours for drawString, always drawn without shadow.
     */
    private static final int CLAIR = 0xC8C8C8, VERT = 0x33CD8A, ROUGE = 0xD05050, GRIS = 0x707070, ETIQUETTE = 0x8A8A8A;
    /**
     * Only used with fill, which takes an ARGB value, unlike the text colours above.
     */
    private static final int SURBRILLANCE = 0x8033CD8A;

    /**
     * Both are fixed at construction from the menu's tier and never change for the life of the
     * screen.
     */
    private final ResourceLocation fond;
    private final Disposition plan;
    private BoutonMek acheter, relever, retirer, approvisionner, fixer;
    private EditBox champPrix;

    /** Article dont le prix est affiché dans le champ : réécrit seulement quand il change, sinon la
     * saisie du joueur serait effacée à chaque tic. */
    private int articleAffiche = -1;

    /**
     * Sizes must be set here, before init, because the parent's init centres the screen from
     * imageWidth and imageHeight to compute leftPos and topPos.
     */
    public TradeStationScreen(TradeStationMenu menu, Inventory inventaire, Component titre) {
        super(menu, inventaire, titre);
        this.plan = menu.plan();
        // The tier name becomes the file name, so tier "n" loads lifeticks:textures/gui/n.png.
        this.fond = ResourceLocation.fromNamespaceAndPath("lifeticks",
                "textures/gui/" + menu.palier().nom() + ".png");
        this.imageWidth = Disposition.LARGEUR;
        this.imageHeight = plan.hauteur;
        this.inventoryLabelY = plan.inventaireLabelY;
    }

    @Override
    protected void init() {
        super.init();

        acheter = ajouter(new BoutonMek(leftPos + 7, topPos + plan.boutonY, 162, 16,
                Component.translatable("lifeticks.gui.buy"), () -> presser(TradeStationMenu.ACHETER)));

        // Occupies the same rectangle as acheter; roles keeps exactly one of the two visible.
        relever = ajouter(new BoutonMek(leftPos + 7, topPos + plan.boutonY, 162, 16,
                libelleRecette(), () -> presser(TradeStationMenu.RELEVER)));

        approvisionner = ajouter(new BoutonMek(leftPos + 30, topPos + plan.depotY, 68, 16,
                Component.translatable("lifeticks.gui.restock"), () -> presser(TradeStationMenu.APPROVISIONNER)));
        retirer = ajouter(new BoutonMek(leftPos + 101, topPos + plan.depotY, 68, 16,
                Component.translatable("lifeticks.gui.withdraw"), () -> presser(TradeStationMenu.RETIRER)));

        // Twelve pixels high and placed two pixels lower so it sits centred in the sixteen-pixel
        // row of the fixer button beside it.
        champPrix = new EditBox(font, leftPos + 8, topPos + plan.prixY + 2, 96, 12,
                Component.translatable("lifeticks.gui.price"));
        champPrix.setMaxLength(5);
        // The empty string is accepted so the player can clear the field; every other value is one
        // to five digits, so valider's parseInt gets at most 99999 and cannot fail.
        champPrix.setFilter(texte -> texte.isEmpty() || texte.matches("\\d{1,5}"));
        champPrix.setBordered(true);
        addRenderableWidget(champPrix);
        // Reset so that after a re-init, such as a window resize, roles rewrites the new field
        // with the current price.
        articleAffiche = -1;

        fixer = ajouter(new BoutonMek(leftPos + 108, topPos + plan.prixY, 61, 16,
                Component.translatable("lifeticks.gui.set_price"), this::valider));

        // Run once here so the widgets have the right visibility before the first tick.
        roles();
    }

    private BoutonMek ajouter(BoutonMek bouton) {
        addRenderableWidget(bouton);
        return bouton;
    }

    @Override
    protected void containerTick() {
        // Ownership, cash, stock and selection can change through server sync while the screen is
        // open, so the whole face is recomputed every tick.
        super.containerTick();
        roles();
    }

    /** Le visage suit le rôle du joueur : acquéreur ou gestionnaire. */
    private void roles() {
        boolean sien = menu.estProprietaire();

        acheter.visible = !sien;
        acheter.active = menu.achatPossible();

        relever.visible = sien;
        relever.setMessage(libelleRecette());
        // For example a cash box of 12 shows a label carrying "12 XP"; at 0 the button is disabled
        // and shows the empty label.
        relever.active = menu.caisse() > 0;

        approvisionner.visible = sien;
        retirer.visible = sien;
        retirer.active = menu.lots() > 0;

        fixer.visible = sien;

        champPrix.visible = sien;
        champPrix.setEditable(sien);

        // If the selection moves from article 0 to 3, the field takes article 3's price, or stays
        // empty when that price is 0; while the selection stays put, whatever the player is typing
        // is kept.
        if (sien && menu.selection() != articleAffiche) {
            articleAffiche = menu.selection();
            champPrix.setValue(menu.prix() > 0 ? String.valueOf(menu.prix()) : "");
        }
    }

    /** Envoie le prix saisi pour l'article sélectionné, borné entre 0 et 32767. */
    private void valider() {
        // Reached from both the fixer button and the Enter key, so a non-owner pressing Enter
        // sends nothing.
        if (champPrix == null || !menu.estProprietaire()) {
            return;
        }
        String texte = champPrix.getValue().trim();
        // An empty field means 0, and "00042" parses as 42; the result is then clamped to
        // PRIX_MAX.
        int prix = texte.isEmpty() ? 0 : Integer.parseInt(texte);
        prix = Math.max(0, Math.min(TradeStationEntity.PRIX_MAX, prix));

        // The price applies to whichever article is selected at the moment of sending, not to the
        // one that was selected when typing began.
        PacketDistributor.sendToServer(new ModReseau.DefinirPrix(menu.position(), menu.selection(), prix));
        champPrix.setFocused(false);
    }

    /** Libellé du bouton de recette : il dit déjà combien on s'apprête à toucher. */
    private Component libelleRecette() {
        return menu.caisse() > 0
                ? Component.translatable("lifeticks.gui.collect_amount", menu.caisse() + " XP")
                : Component.translatable("lifeticks.gui.collect_empty");
    }

    @Override
    public boolean keyPressed(int touche, int scan, int modificateurs) {
        // Entrée valide le prix
        if (champPrix != null && champPrix.isFocused()) {
            // Main Enter and keypad Enter both submit.
            if (touche == 257 || touche == 335) {
                valider();
                return true;
            }
            if (touche == 256) { // Échap lâche le champ sans fermer l'écran
                champPrix.setFocused(false);
                return true;
            }
            if (champPrix.keyPressed(touche, scan, modificateurs)) {
                return true;
            }
            // While the field is focused and editable, other keys are swallowed too, so keys the
            // parent would handle, such as the inventory key that closes the screen, stay with the
            // field.
            if (champPrix.canConsumeInput()) {
                return true;
            }
        }
        return super.keyPressed(touche, scan, modificateurs);
    }

    /** Point unique des boutons : transmet l'identifiant du bouton au menu. */
    private void presser(int bouton) {
        // Without a game mode the click is dropped silently.
        if (minecraft == null || minecraft.gameMode == null) {
            return;
        }
        minecraft.gameMode.handleInventoryButtonClick(menu.containerId, bouton);
    }

    /**
     * Clic dans un slot d'article : intercepté avant le mécanisme vanilla et transmis comme bouton,
     * 100 + index la main vide, 200 + index avec un objet en main.
     */
    @Override
    protected void slotClicked(Slot emplacement, int identifiant, int bouton, ClickType type) {
        // Article slots are the menu's first articles() slots. With six articles, an empty-hand
        // click on slot 2 sends SELECTION + 2; the deposit slot and the player inventory fall
        // through to vanilla handling.
        if (emplacement != null && identifiant >= 0 && identifiant < menu.palier().articles()) {
            presser(menu.getCarried().isEmpty() ? TradeStationMenu.SELECTION + identifiant
                    : TradeStationMenu.POSER + identifiant);
            return;
        }
        super.slotClicked(emplacement, identifiant, bouton, type);
    }

    @Override
    protected void renderBg(GuiGraphics graphismes, float partiel, int sourisX, int sourisY) {
        graphismes.blit(fond, leftPos, topPos, 0.0F, 0.0F, imageWidth, imageHeight,
                Disposition.TEXTURE_L, Disposition.TEXTURE_H);

        // L'article sélectionné dans l'exposition, souligné
        int i = menu.selection();
        // An 18 by 18 box with a one-pixel margin around the selected article's 16 by 16 icon.
        graphismes.fill(leftPos + plan.articleX(i) - 1, topPos + plan.articleY(i) - 1,
                leftPos + plan.articleX(i) + 17, topPos + plan.articleY(i) + 17, SURBRILLANCE);

        // Case de dépôt masquée pour qui n'est pas propriétaire
        if (!menu.estProprietaire()) {
            // Drawn over the deposit slot's area so non-owners do not see that slot.
            graphismes.fill(leftPos + 7, topPos + plan.depotY - 1,
                    leftPos + 25, topPos + plan.depotY + 17, 0xFFBEBEBE);
        }
    }

    @Override
    protected void renderLabels(GuiGraphics graphismes, int sourisX, int sourisY) {
        super.renderLabels(graphismes, sourisX, sourisY);

        // Label coordinates are relative to leftPos and topPos, as the parent translates before
        // calling renderLabels.
        graphismes.drawString(font, sousTitre(), 8, 18, GRIS, false);

        ItemStack article = menu.article();
        int y = plan.ecranY + 4;

        if (article.isEmpty()) {
            graphismes.drawString(font, Component.translatable("lifeticks.gui.no_goods"), 13, y, ROUGE, false);
        } else {
            graphismes.drawString(font,
                    article.getCount() + " x " + article.getHoverName().getString(), 13, y, CLAIR, false);
        }

        // A price of 0 is shown in red as unset rather than as "0 XP".
        ligne(graphismes, y + 11, "lifeticks.gui.price",
                menu.prix() > 0 ? menu.prix() + " XP" : Component.translatable("lifeticks.gui.unset").getString(),
                menu.prix() > 0 ? VERT : ROUGE);
        ligne(graphismes, y + 22, "lifeticks.gui.stock", String.valueOf(menu.lots()), CLAIR);
        // Red when the player's XP is below the selected article's price.
        ligne(graphismes, y + 33, "lifeticks.gui.your_xp", menu.xp() + " pts",
                menu.xp() >= menu.prix() ? CLAIR : ROUGE);
    }

    /**
     * L'infobulle des slots d'article ajoute leur prix et leur stock.
     */
    @Override
    protected void renderTooltip(GuiGraphics graphismes, int sourisX, int sourisY) {
        if (hoveredSlot != null && hoveredSlot.hasItem()) {
            // The slot's position in the menu list, the same numbering slotClicked uses, so only
            // article slots get the extra lines.
            int identifiant = menu.slots.indexOf(hoveredSlot);
            if (identifiant >= 0 && identifiant < menu.palier().articles()) {
                List<Component> lignes = new ArrayList<>(getTooltipFromContainerItem(hoveredSlot.getItem()));
                // Reads the hovered article's own price and stock through the indexed getters, not
                // those of the current selection.
                lignes.add(Component.translatable("lifeticks.gui.price").append(" : " + menu.prix(identifiant) + " XP"));
                lignes.add(Component.translatable("lifeticks.gui.stock").append(" : " + menu.lots(identifiant)));
                graphismes.renderComponentTooltip(font, lignes, sourisX, sourisY);
                return;
            }
        }
        super.renderTooltip(graphismes, sourisX, sourisY);
    }

    /**
     * Three cases: no owner name, the viewer is the owner, or another player owns it and is named.
     */
    private Component sousTitre() {
        if (menu.nomProprietaire().isEmpty()) {
            return Component.translatable("lifeticks.gui.no_owner");
        }
        return menu.estProprietaire()
                ? Component.translatable("lifeticks.gui.yours")
                : Component.translatable("lifeticks.gui.owner", menu.nomProprietaire());
    }

    private void ligne(GuiGraphics graphismes, int y, String cle, String valeur, int couleur) {
        graphismes.drawString(font, Component.translatable(cle), 13, y, ETIQUETTE, false);
        // The value starts four pixels after the end of the label, so it follows labels of any
        // translated length.
        int x = 13 + font.width(Component.translatable(cle)) + 4;
        graphismes.drawString(font, valeur, x, y, couleur, false);
    }
}
