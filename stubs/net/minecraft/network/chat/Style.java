// Stand-in for Minecraft's Style: colour, formats and click/hover events of a text; immutable, unset fields inherit.
package net.minecraft.network.chat;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;

/**
 * Only colour, the five format flags and the two events are kept here; Minecraft's Style also
 * carries an insertion text and a font, which this stub lacks.
 */
public final class Style {
    public static final Style EMPTY = new Style(null, null, null, null, null, null, null, null);

    @Nullable private final TextColor couleur;
    @Nullable private final Boolean gras, italique, souligne, barre, brouille;
    @Nullable private final ClickEvent clic;
    @Nullable private final HoverEvent survol;

    private Style(@Nullable TextColor couleur, @Nullable Boolean gras, @Nullable Boolean italique,
            @Nullable Boolean souligne, @Nullable Boolean barre, @Nullable Boolean brouille,
            @Nullable ClickEvent clic, @Nullable HoverEvent survol) {
        this.couleur = couleur;
        this.gras = gras;
        this.italique = italique;
        this.souligne = souligne;
        this.barre = barre;
        this.brouille = brouille;
        this.clic = clic;
        this.survol = survol;
    }

    @Nullable
    public TextColor getColor() {
        return couleur;
    }

    public boolean isBold() {
        return gras == Boolean.TRUE;
    }

    @Nullable
    public ClickEvent getClickEvent() {
        return clic;
    }

    @Nullable
    public HoverEvent getHoverEvent() {
        return survol;
    }

    public Style withColor(@Nullable ChatFormatting format) {
        return new Style(format == null ? null : TextColor.fromLegacyFormat(format), gras, italique, souligne, barre,
                brouille, clic, survol);
    }

    public Style withBold(@Nullable Boolean valeur) {
        return new Style(couleur, valeur, italique, souligne, barre, brouille, clic, survol);
    }

    public Style withUnderlined(@Nullable Boolean valeur) {
        return new Style(couleur, gras, italique, valeur, barre, brouille, clic, survol);
    }

    public Style withClickEvent(@Nullable ClickEvent evenement) {
        return new Style(couleur, gras, italique, souligne, barre, brouille, evenement, survol);
    }

    public Style withHoverEvent(@Nullable HoverEvent evenement) {
        return new Style(couleur, gras, italique, souligne, barre, brouille, clic, evenement);
    }

    /** Each format in turn: a colour sets the colour, a format switches it on, RESET starts from EMPTY. */
    public Style applyFormats(ChatFormatting... formats) {
        Style s = this;
        for (ChatFormatting f : formats) {
            s = switch (f) {
                // Later formats still apply here, so RESET then RED gives a red style; Minecraft's
                // applyFormats returns EMPTY as soon as it meets RESET.
                case RESET -> EMPTY;
                case BOLD -> s.withBold(true);
                case ITALIC -> new Style(s.couleur, s.gras, true, s.souligne, s.barre, s.brouille, s.clic, s.survol);
                case UNDERLINE -> s.withUnderlined(true);
                case STRIKETHROUGH -> new Style(s.couleur, s.gras, s.italique, s.souligne, true, s.brouille, s.clic, s.survol);
                case OBFUSCATED -> new Style(s.couleur, s.gras, s.italique, s.souligne, s.barre, true, s.clic, s.survol);
                default -> s.withColor(f);
            };
        }
        return s;
    }

    /** This style over parent: the fields set here win, the unset ones come from parent. */
    public Style applyTo(Style parent) {
        return new Style(couleur != null ? couleur : parent.couleur, gras != null ? gras : parent.gras,
                italique != null ? italique : parent.italique, souligne != null ? souligne : parent.souligne,
                barre != null ? barre : parent.barre, brouille != null ? brouille : parent.brouille,
                clic != null ? clic : parent.clic, survol != null ? survol : parent.survol);
    }
}
