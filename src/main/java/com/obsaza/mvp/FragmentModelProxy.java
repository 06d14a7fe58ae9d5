/*
 * Empty interface; EmptyModel returns an anonymous instance of it.
 */
package com.obsaza.mvp;

public interface FragmentModelProxy {
}
