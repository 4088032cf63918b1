// Stand-in for Minecraft's NonNullList: a list refusing nulls; withSize gives a fixed-size list that clear() refills with its default.
package net.minecraft.core;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import javax.annotation.Nullable;

public class NonNullList<E> extends AbstractList<E> {
    private final List<E> elements;
    @Nullable
    private final E defaut;

    private NonNullList(List<E> elements, @Nullable E defaut) {
        this.elements = elements;
        this.defaut = defaut;
    }

    public static <E> NonNullList<E> create() {
        return new NonNullList<>(new ArrayList<>(), null);
    }

    /** Fixed size, every element set to defaut. */
    @SuppressWarnings("unchecked")
    public static <E> NonNullList<E> withSize(int taille, E defaut) {
        Objects.requireNonNull(defaut);
        Object[] tableau = new Object[taille];
        Arrays.fill(tableau, defaut);
        return new NonNullList<>(Arrays.asList((E[]) tableau), defaut);
    }

    @Override
    public E get(int i) {
        return elements.get(i);
    }

    @Override
    public E set(int i, E e) {
        return elements.set(i, Objects.requireNonNull(e));
    }

    @Override
    public void add(int i, E e) {
        elements.add(i, Objects.requireNonNull(e));
    }

    @Override
    public E remove(int i) {
        return elements.remove(i);
    }

    @Override
    public int size() {
        return elements.size();
    }

    @Override
    public void clear() {
        if (defaut == null) {
            elements.clear();
        } else {
            Collections.fill(elements, defaut);
        }
    }
}
