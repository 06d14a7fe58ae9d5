/*
 * Contract for fragments that take an injection component and provide an action bar title.
 */
package com.obsaza.fragment;

import com.obsaza.di.ComponentModel;

public interface InjectableFragment {
    void injectComponent(final ComponentModel component);

    void postShowIfVisible();

    String getActionBarTitle();
}
