// Stand-in for Minecraft's ResourceLocation: a "namespace:path" identifier, validated, compared and hashed by value.
package net.minecraft.resources;

import java.util.Objects;

public final class ResourceLocation implements Comparable<ResourceLocation> {
    private final String namespace;
    private final String path;

    private ResourceLocation(String namespace, String path) {
        // Throws IllegalArgumentException here and refuses an empty namespace or path; Minecraft
        // throws ResourceLocationException and accepts empty parts, as in "minecraft:".
        if (!namespace.matches("[a-z0-9_.-]+") || !path.matches("[a-z0-9_./-]+")) {
            throw new IllegalArgumentException("Non [a-z0-9_.-] character in identifier: " + namespace + ":" + path);
        }
        this.namespace = namespace;
        this.path = path;
    }

    public static ResourceLocation fromNamespaceAndPath(String namespace, String path) {
        return new ResourceLocation(namespace, path);
    }

    public static ResourceLocation withDefaultNamespace(String path) {
        return new ResourceLocation("minecraft", path);
    }

    /** "ns:path"; without a colon (or with an empty namespace) the namespace is "minecraft". */
    public static ResourceLocation parse(String texte) {
        int deuxPoints = texte.indexOf(':');
        if (deuxPoints < 0) {
            return withDefaultNamespace(texte);
        }
        String ns = texte.substring(0, deuxPoints);
        return new ResourceLocation(ns.isEmpty() ? "minecraft" : ns, texte.substring(deuxPoints + 1));
    }

    public String getNamespace() {
        return namespace;
    }

    public String getPath() {
        return path;
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ResourceLocation r && namespace.equals(r.namespace) && path.equals(r.path);
    }

    @Override
    public int hashCode() {
        return Objects.hash(namespace, path);
    }

    @Override
    public int compareTo(ResourceLocation autre) {
        // Orders by namespace first here; Minecraft's compareTo orders by path first, then
        // namespace.
        int n = namespace.compareTo(autre.namespace);
        return n != 0 ? n : path.compareTo(autre.path);
    }
}
