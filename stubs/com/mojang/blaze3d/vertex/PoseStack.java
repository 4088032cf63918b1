// Stand-in for Minecraft's PoseStack: a stack of 2D transforms (translate, scale) that GuiGraphics applies.
package com.mojang.blaze3d.vertex;

import java.awt.geom.AffineTransform;
import java.util.ArrayDeque;
import java.util.Deque;

public class PoseStack {
    private final Deque<AffineTransform> pile = new ArrayDeque<>();
    private AffineTransform courante = new AffineTransform();

    public void pushPose() {
        pile.push(new AffineTransform(courante));
    }

    /** Throws when nothing was pushed, as the game does. */
    public void popPose() {
        courante = pile.pop();
    }

    /** z is ignored: the GUI is flat. */
    public void translate(float x, float y, float z) {
        courante.translate(x, y);
    }

    public void translate(double x, double y, double z) {
        courante.translate(x, y);
    }

    public void scale(float x, float y, float z) {
        courante.scale(x, y);
    }

    /** Host: a copy of the current transform. */
    public AffineTransform transformation() {
        return new AffineTransform(courante);
    }
}
