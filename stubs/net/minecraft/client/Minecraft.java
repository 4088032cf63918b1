// Stand-in for Minecraft's Minecraft: the client; follows one connected player, shows one screen, draws 640 x 360 frames, takes the console's input.
package net.minecraft.client;

import hote.Sortie;

import java.nio.file.Path;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.ChatScreen;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

public class Minecraft {
    /** The GUI size, in GUI pixels. */
    private static final int LARGEUR = 640;
    private static final int HAUTEUR = 360;

    private static final Minecraft INSTANCE = new Minecraft();

    @Nullable
    public LocalPlayer player;
    @Nullable
    public ClientLevel level;
    @Nullable
    public Screen screen;
    @Nullable
    public MultiPlayerGameMode gameMode;
    public final Options options = new Options();
    public final Font font = new Font();

    @Nullable
    private ServerPlayer suivi;
    /** GUI layers by id, in registration order (drawn in that order). */
    private final Map<ResourceLocation, LayeredDraw.Layer> calques = new LinkedHashMap<>();
    /** The last mouse position, for hover and frames; and where the button was last pressed. */
    private double sourisX = -1;
    private double sourisY = -1;
    private double appuiX = -1;
    private double appuiY = -1;

    private Minecraft() {
    }

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    /** The old screen is removed, the new one sized to the GUI; prints the screen lines. */
    public void setScreen(@Nullable Screen nouveau) {
        Screen ancien = screen;
        if (ancien != null) {
            ancien.removed();
        }
        screen = nouveau;
        if (nouveau != null) {
            Sortie.dire("[ecran] ouvert: " + nouveau.getTitle().getString());
            nouveau.init(this, LARGEUR, HAUTEUR);
        } else if (ancien != null) {
            Sortie.dire("[ecran] ferme");
        }
    }

    // --- host: the followed player ---

    /** Host: follows that player with a new LocalPlayer and ClientLevel; closes any screen. */
    public void suivre(ServerPlayer joueur) {
        setScreen(null);
        suivi = joueur;
        level = new ClientLevel();
        player = new LocalPlayer(level, joueur.getGameProfile());
        gameMode = new MultiPlayerGameMode(this);
        miroir();
    }

    /** Host: the server player the client follows, if any. */
    @Nullable
    public ServerPlayer suivi() {
        return suivi;
    }

    /** Host: copies the followed player's state into the LocalPlayer. */
    public void miroir() {
        if (suivi != null && player != null) {
            player.refleter(suivi);
        }
    }

    /** Host: one client tick: mirror, then the open screen's tick. */
    public void tick() {
        miroir();
        if (screen != null) {
            screen.tick();
        }
    }

    /** Host: the server opened a menu: client menu from the type's factory, then the screen registered for it. */
    public void recevoirMenu(MenuType<?> type, int id, Component titre, RegistryFriendlyByteBuf tampon) {
        if (player == null) {
            return;
        }
        AbstractContainerMenu menu = type.create(id, player.getInventory(), tampon);
        player.containerMenu = menu;
        Screen ecran = MenuScreens.creer(type, menu, player.getInventory(), titre);
        if (ecran == null) {
            // As the game: no screen registered, a warning and nothing shown.
            System.err.println("Failed to create screen for menu type: " + type);
            return;
        }
        setScreen(ecran);
    }

    /** Host: the server closed the menu: the client menu goes, and the screen. */
    public void fermerDuServeur() {
        if (player != null && player.containerMenu != null) {
            player.containerMenu.removed(player);
            player.containerMenu = null;
        }
        setScreen(null);
    }

    // --- host: GUI layers ---

    /** Host (RegisterGuiLayersEvent): adds a layer above all; an id already taken throws. */
    public void ajouterCalque(ResourceLocation id, LayeredDraw.Layer calque) {
        if (calques.putIfAbsent(id, calque) != null) {
            throw new IllegalArgumentException("Layer already registered: " + id);
        }
    }

    /** Host: the GUI layers by id, in drawing order. */
    public Map<ResourceLocation, LayeredDraw.Layer> calques() {
        return Collections.unmodifiableMap(calques);
    }

    // --- host: input from the console ---

    /** Host: left button pressed and released at x y. */
    public void clic(double x, double y) {
        sourisX = x;
        sourisY = y;
        appuiX = x;
        appuiY = y;
        if (screen != null) {
            Screen ecran = screen;
            ecran.mouseClicked(x, y, 0);
            ecran.mouseReleased(x, y, 0);
        }
    }

    /** Host: left button pressed where it was last pressed, dragged to x y, released there. */
    public void glisser(double x, double y) {
        double depuisX = appuiX;
        double depuisY = appuiY;
        sourisX = x;
        sourisY = y;
        if (screen != null) {
            Screen ecran = screen;
            ecran.mouseClicked(depuisX, depuisY, 0);
            ecran.mouseDragged(x, y, 0, x - depuisX, y - depuisY);
            ecran.mouseReleased(x, y, 0);
        }
    }

    /** Host: a key. With no screen, 84 (T) opens the chat and 290 (F1) toggles hideGui; else the screen takes it. */
    public void touche(int code) {
        if (screen != null) {
            screen.keyPressed(code, 0, 0);
        } else if (code == 84) {
            setScreen(new ChatScreen(""));
        } else if (code == 290) {
            options.hideGui = !options.hideGui;
        }
    }

    /** Host: text typed into the open screen, one character at a time. */
    public void taper(String texte) {
        for (char c : texte.toCharArray()) {
            if (screen != null) {
                screen.charTyped(c, 0);
            }
        }
    }

    /** Host: the wheel turned at the mouse, one scroll event a notch as the game gets them (positive: up). */
    public void molette(double crans) {
        for (int i = 0; i < Math.abs(crans) && screen != null; i++) {
            screen.mouseScrolled(sourisX, sourisY, 0, Math.signum(crans));
        }
    }

    /**
     * Host: clicks, at its centre, the visible and active button whose label holds texte (a label equal to
     * it first); false when there is none.
     */
    public boolean bouton(String texte) {
        if (screen == null) {
            return false;
        }
        AbstractWidget trouve = null;
        for (GuiEventListener enfant : screen.enfants()) {
            if (enfant instanceof AbstractButton b && b.visible && b.active) {
                String libelle = b.getMessage().getString();
                if (libelle.equals(texte)) {
                    trouve = b;
                    break;
                }
                if (trouve == null && libelle.contains(texte)) {
                    trouve = b;
                }
            }
        }
        if (trouve == null) {
            return false;
        }
        clic(trouve.getX() + trouve.getWidth() / 2, trouve.getY() + trouve.getHeight() / 2);
        return true;
    }

    /** Host: clicks slot n of the open container screen (mode null, "droit" or "maj"); false without one. */
    public boolean caseMenu(int n, @Nullable String mode) {
        return screen instanceof AbstractContainerScreen<?> ecran && ecran.cliquerCase(n, mode);
    }

    /** Host: the open screen's onClose. */
    public void fermer() {
        if (screen != null) {
            screen.onClose();
        }
    }

    /** Host: one frame, the open screen then every GUI layer; the texts drawn, and the PNG written if asked. */
    public List<GuiGraphics.Texte> dessiner(@Nullable Path png) {
        GuiGraphics graphismes = new GuiGraphics(LARGEUR, HAUTEUR);
        if (screen != null) {
            screen.render(graphismes, (int) sourisX, (int) sourisY, DeltaTracker.ONE.getGameTimeDeltaPartialTick(false));
        }
        for (LayeredDraw.Layer calque : calques.values()) {
            calque.render(graphismes, DeltaTracker.ONE);
        }
        if (png != null) {
            graphismes.ecrire(png);
        }
        return graphismes.textes();
    }
}
