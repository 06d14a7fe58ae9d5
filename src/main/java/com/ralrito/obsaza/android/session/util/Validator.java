/*
 * Generic single-value check that returns true when the value passes.
 */
package com.ralrito.obsaza.android.session.util;

public interface Validator<T>
{

    public boolean isValid(T t);
}
