/*
 * Wraps a payload with a one-way flag that starts false; intercept sets it true, and nothing here
 * resets it.
 */
package com.ralrito.obsaza.android.session.domain;

public class Interceptable<T>
{
    private boolean intercepted;
    private final T data;

    public Interceptable(T data)
    {
        this.data = data;
    }

    public T getData()
    {
        return data;
    }

    public void intercept()
    {
        intercepted = true;
    }

    public boolean isIntercepted()
    {
        return intercepted;
    }
}
