/*
 * Generic provider interface whose single get() method returns an untyped Object.
 */
package com.obsaza.data.provider;

public interface ItemProvider<I> {
    Object get();
}
