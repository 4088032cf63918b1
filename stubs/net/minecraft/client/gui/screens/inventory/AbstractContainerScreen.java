// Stand-in for Minecraft's AbstractContainerScreen: a centred window over a container menu; draws its slots, sends slot clicks to the server.
package net.minecraft.client.gui.screens.inventory;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen implements MenuAccess<T> {
    protected int imageWidth = 176;
    protected int imageHeight = 166;
    protected int titleLabelX = 8;
    protected int titleLabelY = 6;
    protected int inventoryLabelX = 8;
    protected int inventoryLabelY;
    protected final T menu;
    protected final Component playerInventoryTitle;
    @Nullable
    protected Slot hoveredSlot;
    protected int leftPos;
    protected int topPos;

    public AbstractContainerScreen(T menu, Inventory playerInventory, Component title) {
        super(title);
        this.menu = menu;
        this.playerInventoryTitle = Component.translatable("container.inventory");
        this.inventoryLabelY = imageHeight - 94;
    }

    @Override
    public T getMenu() {
        return menu;
    }

    /** Centres the window. */
    @Override
    protected void init() {
        leftPos = (width - imageWidth) / 2;
        topPos = (height - imageHeight) / 2;
    }

    /** Background, widgets, slot items, labels (relative to the window), the carried stack, the tooltip. */
    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        renderBg(graphics, partialTick, mouseX, mouseY);
        super.render(graphics, mouseX, mouseY, partialTick);
        hoveredSlot = null;
        for (Slot slot : menu.slots) {
            int x = leftPos + slot.x;
            int y = topPos + slot.y;
            ItemStack pile = slot.getItem();
            graphics.renderItem(pile, x, y);
            graphics.renderItemDecorations(font, pile, x, y);
            if (survole(slot, mouseX, mouseY)) {
                hoveredSlot = slot;
                graphics.fill(x, y, x + 16, y + 16, 0x80FFFFFF);
            }
        }
        graphics.pose().pushPose();
        graphics.pose().translate((float) leftPos, (float) topPos, 0.0f);
        renderLabels(graphics, mouseX, mouseY);
        graphics.pose().popPose();
        ItemStack porte = menu.getCarried();
        if (!porte.isEmpty()) {
            graphics.renderItem(porte, mouseX - 8, mouseY - 8);
            graphics.renderItemDecorations(font, porte, mouseX - 8, mouseY - 8);
        }
        renderTooltip(graphics, mouseX, mouseY);
    }

    protected abstract void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY);

    protected void renderLabels(GuiGraphics graphics, int mouseX, int mouseY) {
        graphics.drawString(font, title, titleLabelX, titleLabelY, 0x404040, false);
        graphics.drawString(font, playerInventoryTitle, inventoryLabelX, inventoryLabelY, 0x404040, false);
    }

    /** The hovered slot's item, while nothing is carried. */
    protected void renderTooltip(GuiGraphics graphics, int mouseX, int mouseY) {
        if (menu.getCarried().isEmpty() && hoveredSlot != null && hoveredSlot.hasItem()) {
            graphics.renderComponentTooltip(font, getTooltipFromContainerItem(hoveredSlot.getItem()), mouseX, mouseY);
        }
    }

    /**
     * Only the hover name here, unlike Minecraft, whose tooltip holds every line the item shows,
     * such as enchantments and lore.
     */
    protected List<Component> getTooltipFromContainerItem(ItemStack stack) {
        List<Component> lignes = new ArrayList<>();
        lignes.add(stack.getHoverName());
        return lignes;
    }

    protected void containerTick() {
    }

    @Override
    public void tick() {
        containerTick();
    }

    /** Sends the click to the server menu. */
    protected void slotClicked(@Nullable Slot slot, int slotId, int button, ClickType type) {
        if (slot != null) {
            slotId = slot.index;
        }
        minecraft.gameMode.handleInventoryMouseClick(menu.containerId, slotId, button, type, minecraft.player);
    }

    /** Widgets first, then the slot under the mouse. */
    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (super.mouseClicked(mouseX, mouseY, button)) {
            return true;
        }
        for (Slot slot : menu.slots) {
            if (survole(slot, mouseX, mouseY)) {
                // Every slot click is a PICKUP here, whatever the button or Shift; Minecraft makes
                // a Shift-click QUICK_MOVE, and a click outside the window throws the carried
                // stack, where this stub returns false.
                slotClicked(slot, slot.index, button, ClickType.PICKUP);
                return true;
            }
        }
        return false;
    }

    /** Escape or the inventory key (69, E) closes. */
    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (super.keyPressed(keyCode, scanCode, modifiers)) {
            return true;
        }
        // A fixed key code here, unlike Minecraft, which closes on whatever key the inventory
        // binding is set to and also takes the hotbar number keys and the drop key over a hovered
        // slot.
        if (keyCode == 69) {
            onClose();
            return true;
        }
        return false;
    }

    @Override
    public void onClose() {
        minecraft.player.closeContainer();
    }

    /** Host (console `case N [droit|maj]`): clicks slot n of the menu; false when there is no such slot. */
    public boolean cliquerCase(int n, @Nullable String mode) {
        if (n < 0 || n >= menu.slots.size()) {
            return false;
        }
        slotClicked(menu.slots.get(n), n, "droit".equals(mode) ? 1 : 0,
                "maj".equals(mode) ? ClickType.QUICK_MOVE : ClickType.PICKUP);
        return true;
    }

    /** The 16 x 16 item square and its one-pixel rim. */
    private boolean survole(Slot slot, double mouseX, double mouseY) {
        int x = leftPos + slot.x;
        int y = topPos + slot.y;
        return mouseX >= x - 1 && mouseX < x + 17 && mouseY >= y - 1 && mouseY < y + 17;
    }
}
