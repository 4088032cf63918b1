// Stand-in for Minecraft's GuiGraphics: paints the GUI into a Java2D image (headless) and keeps the texts drawn, with their positions.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public class GuiGraphics {
    /** A text drawn: its string, where it starts once the pose is applied, and its colour as drawn (ARGB). */
    public record Texte(String texte, int x, int y, int couleur) {
    }

    private static final java.awt.Font POLICE = new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 9);
    /** Textures read once, by their path on the classpath. */
    private static final Map<String, BufferedImage> TEXTURES = new ConcurrentHashMap<>();

    private final BufferedImage image;
    private final Graphics2D g;
    private final PoseStack pose = new PoseStack();
    private final List<Texte> textes = new ArrayList<>();

    /** Host: a blank (black) frame of that size. */
    public GuiGraphics(int largeur, int hauteur) {
        image = new BufferedImage(largeur, hauteur, BufferedImage.TYPE_INT_ARGB);
        g = image.createGraphics();
        g.setColor(Color.BLACK);
        g.fillRect(0, 0, largeur, hauteur);
        g.setComposite(AlphaComposite.SrcOver);
        g.setFont(POLICE);
    }

    public int guiWidth() {
        return image.getWidth();
    }

    public int guiHeight() {
        return image.getHeight();
    }

    public PoseStack pose() {
        return pose;
    }

    /** Corners in either order; the colour's alpha blends. */
    public void fill(int x1, int y1, int x2, int y2, int colour) {
        g.setTransform(pose.transformation());
        g.setColor(new Color(colour, true));
        g.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    public int drawString(Font font, String text, int x, int y, int colour) {
        return drawString(font, text, x, y, colour, true);
    }

    /** Returns the x where the text ends (one more with a shadow). */
    public int drawString(Font font, String text, int x, int y, int colour, boolean dropShadow) {
        if (text == null) {
            return 0;
        }
        // A colour whose alpha is 0 is drawn opaque.
        int couleur = (colour >>> 24) == 0 ? colour | 0xFF000000 : colour;
        if (dropShadow) {
            peindre(text, x + 1, y + 1, (couleur & 0xFCFCFC) >> 2 | couleur & 0xFF000000);
        }
        peindre(text, x, y, couleur);
        Point2D p = pose.transformation().transform(new Point2D.Double(x, y), null);
        textes.add(new Texte(text, (int) Math.round(p.getX()), (int) Math.round(p.getY()), couleur));
        return x + font.width(text) + (dropShadow ? 1 : 0);
    }

    public int drawString(Font font, Component text, int x, int y, int colour) {
        return drawString(font, text.getString(), x, y, colour, true);
    }

    public int drawString(Font font, Component text, int x, int y, int colour, boolean dropShadow) {
        return drawString(font, text.getString(), x, y, colour, dropShadow);
    }

    /** Centred on x, with a shadow. */
    public void drawCenteredString(Font font, String text, int x, int y, int colour) {
        drawString(font, text, x - font.width(text) / 2, y, colour, true);
    }

    public void drawCenteredString(Font font, Component text, int x, int y, int colour) {
        drawCenteredString(font, text.getString(), x, y, colour);
    }

    /** Each character in its own 6-pixel cell, the baseline 7 below y. */
    private void peindre(String text, int x, int y, int couleur) {
        g.setTransform(pose.transformation());
        g.setColor(new Color(couleur, true));
        int i = 0;
        for (int cp : text.codePoints().toArray()) {
            g.drawString(new String(Character.toChars(cp)), x + Font.AVANCE * i++, y + 7);
        }
    }

    /** A w x h region at (u, v) of a 256 x 256 texture. */
    public void blit(ResourceLocation texture, int x, int y, int u, int v, int width, int height) {
        blit(texture, x, y, (float) u, (float) v, width, height, 256, 256);
    }

    /** A w x h region at (u, v) of a texture of textureWidth x textureHeight; the file may be larger (scaled). */
    public void blit(ResourceLocation texture, int x, int y, float u, float v, int width, int height,
            int textureWidth, int textureHeight) {
        BufferedImage source = texture(texture);
        double ex = (double) source.getWidth() / textureWidth;
        double ey = (double) source.getHeight() / textureHeight;
        g.setTransform(pose.transformation());
        g.drawImage(source, x, y, x + width, y + height,
                (int) Math.round(u * ex), (int) Math.round(v * ey),
                (int) Math.round((u + width) * ex), (int) Math.round((v + height) * ey), null);
    }

    /** Read from assets/NAMESPACE/PATH on the classpath; a missing texture throws. */
    private static BufferedImage texture(ResourceLocation id) {
        String chemin = "assets/" + id.getNamespace() + "/" + id.getPath();
        return TEXTURES.computeIfAbsent(chemin, c -> {
            ClassLoader chargeur = Thread.currentThread().getContextClassLoader() != null
                    ? Thread.currentThread().getContextClassLoader() : GuiGraphics.class.getClassLoader();
            try (InputStream in = chargeur.getResourceAsStream(c)) {
                if (in == null) {
                    throw new IllegalStateException("Texture absente : " + c);
                }
                BufferedImage lue = ImageIO.read(in);
                if (lue == null) {
                    throw new IllegalStateException("Texture illisible : " + c);
                }
                return lue;
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
    }

    /** An item: a framed 16 x 16 square, its colour taken from the item's id. */
    public void renderItem(ItemStack stack, int x, int y) {
        if (stack.isEmpty()) {
            return;
        }
        int teinte = String.valueOf(BuiltInRegistries.ITEM.getKey(stack.getItem())).hashCode() & 0xFFFFFF;
        fill(x, y, x + 16, y + 16, 0xFF202020);
        fill(x + 1, y + 1, x + 15, y + 15, 0xFF000000 | teinte | 0x404040);
    }

    /** The count, bottom right, when above 1. */
    public void renderItemDecorations(Font font, ItemStack stack, int x, int y) {
        if (stack.isEmpty() || stack.getCount() <= 1) {
            return;
        }
        String n = String.valueOf(stack.getCount());
        drawString(font, n, x + 17 - font.width(n), y + 9, 0xFFFFFFFF, true);
    }

    public void renderTooltip(Font font, Component text, int mouseX, int mouseY) {
        renderComponentTooltip(font, List.of(text), mouseX, mouseY);
    }

    /** A dark box beside the mouse, kept on screen, one line every 10 pixels (2 more after the first). */
    public void renderComponentTooltip(Font font, List<Component> lines, int mouseX, int mouseY) {
        if (lines.isEmpty()) {
            return;
        }
        int largeur = 0;
        for (Component ligne : lines) {
            largeur = Math.max(largeur, font.width(ligne));
        }
        int hauteur = 8 + (lines.size() > 1 ? 2 + (lines.size() - 1) * 10 : 0);
        int x = mouseX + 12;
        int y = mouseY - 12;
        if (x + largeur + 4 > guiWidth()) {
            x = Math.max(4, mouseX - 16 - largeur);
        }
        y = Math.max(4, Math.min(y, guiHeight() - hauteur - 4));
        fill(x - 4, y - 4, x + largeur + 4, y + hauteur + 4, 0xF0100010);
        fill(x - 3, y - 3, x + largeur + 3, y + hauteur + 3, 0x505000FF);
        fill(x - 2, y - 2, x + largeur + 2, y + hauteur + 2, 0xF0100010);
        for (int i = 0; i < lines.size(); i++) {
            drawString(font, lines.get(i), x, y, 0xFFFFFFFF, true);
            y += i == 0 ? 12 : 10;
        }
    }

    /** Host: the texts drawn so far, in order. */
    public List<Texte> textes() {
        return Collections.unmodifiableList(textes);
    }

    /** Host: writes the frame as a PNG. */
    public void ecrire(Path png) {
        try {
            Path dossier = png.toAbsolutePath().getParent();
            if (dossier != null) {
                Files.createDirectories(dossier);
            }
            ImageIO.write(image, "png", png.toFile());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
