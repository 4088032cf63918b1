// Stand-in for Minecraft's MutableComponent: the one component class here, literal or translatable, styled in place.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public class MutableComponent implements Component {
    private static final Pattern FORMAT = Pattern.compile("%(?:(\\d+)\\$)?([A-Za-z%]|$)");

    /** The literal text, or the translation key when arguments is not null. */
    private final String texte;
    @Nullable
    private final Object[] arguments;
    private Style style = Style.EMPTY;
    private final List<Component> siblings = new ArrayList<>();

    MutableComponent(String texte, @Nullable Object[] arguments) {
        this.texte = texte;
        this.arguments = arguments;
    }

    public MutableComponent withStyle(ChatFormatting... formats) {
        style = style.applyFormats(formats);
        return this;
    }

    /** The given style's set fields override this one's. */
    public MutableComponent withStyle(Style autre) {
        style = autre.applyTo(style);
        return this;
    }

    public MutableComponent append(Component autre) {
        siblings.add(autre);
        return this;
    }

    public MutableComponent append(String autre) {
        return append(Component.literal(autre));
    }

    @Override
    public String getString() {
        StringBuilder b = new StringBuilder(arguments == null ? texte : traduire());
        siblings.forEach(s -> b.append(s.getString()));
        return b.toString();
    }

    @Override
    public Style getStyle() {
        return style;
    }

    @Override
    public List<Component> getSiblings() {
        return siblings;
    }

    /** Same contents and style, a new sibling list holding the same siblings. */
    @Override
    public MutableComponent copy() {
        MutableComponent copie = new MutableComponent(texte, arguments);
        copie.style = style;
        copie.siblings.addAll(siblings);
        return copie;
    }

    /** The key's translation (the key itself when missing) with its %s, %n$s and %% filled in. */
    private String traduire() {
        String modele = Language.getInstance().getOrDefault(texte);
        Matcher m = FORMAT.matcher(modele);
        StringBuilder b = new StringBuilder();
        int suivant = 0, fin = 0;
        while (m.find()) {
            b.append(modele, fin, m.start());
            fin = m.end();
            String type = m.group(2);
            if (type.equals("%") && m.group(1) == null) {
                b.append('%');
                continue;
            }
            int i = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : suivant++;
            if (!type.equals("s") || i < 0 || i >= arguments.length) {
                // An unsupported or out-of-range placeholder: the translation is shown as it is.
                return modele;
            }
            Object a = arguments[i];
            b.append(a instanceof Component c ? c.getString() : String.valueOf(a));
        }
        return b.append(modele.substring(fin)).toString();
    }
}
