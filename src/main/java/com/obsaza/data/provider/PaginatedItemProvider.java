/*
 * Abstract ItemProvider base for items of type I, with get() declared final.
 */
package com.obsaza.data.provider;

public abstract class PaginatedItemProvider<I> implements ItemProvider<I> {
    @Override
    public final Object get() {
        throw null;
    }
}
