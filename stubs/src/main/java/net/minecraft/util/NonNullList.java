// Stand-in of the game (Minecraft 1.12.2 with Forge), written for eln3: not the game. See README.
package net.minecraft.util;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NonNullList<E> extends AbstractList<E> {
    private final List<E> delegate;
    private final E defaultElement;

    protected NonNullList() { this(new ArrayList<E>(), null); }

    protected NonNullList(List<E> delegate, E defaultElement) {
        this.delegate = delegate;
        this.defaultElement = defaultElement;
    }

    public static <E> NonNullList<E> func_191196_a() { return new NonNullList<E>(); } // create

    /** withSize: a fixed-size list filled with the default element. */
    @SuppressWarnings("unchecked")
    public static <E> NonNullList<E> func_191197_a(int size, E fill) {
        if (fill == null) throw new NullPointerException("fill");
        Object[] arr = new Object[size];
        Arrays.fill(arr, fill);
        return new NonNullList<E>((List<E>) Arrays.asList(arr), fill);
    }

    @Override
    public E get(int index) { return delegate.get(index); }

    @Override
    public E set(int index, E element) {
        if (element == null) throw new NullPointerException("element");
        return delegate.set(index, element);
    }

    @Override
    public void add(int index, E element) {
        if (element == null) throw new NullPointerException("element");
        delegate.add(index, element);
    }

    @Override
    public E remove(int index) { return delegate.remove(index); }

    @Override
    public int size() { return delegate.size(); }

    /** A fixed-size list is reset to its default element; a growing one is emptied. */
    @Override
    public void clear() {
        if (defaultElement == null) { super.clear(); return; }
        for (int i = 0; i < size(); i++) set(i, defaultElement);
    }
}
