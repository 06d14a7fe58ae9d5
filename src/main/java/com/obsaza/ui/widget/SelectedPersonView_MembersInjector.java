/*
 * Implements Dagger's MembersInjector for SelectedPersonView, the interface Dagger calls to fill
 * an existing instance's members.
 */
package com.obsaza.ui.widget;

import dagger.MembersInjector;

public final class SelectedPersonView_MembersInjector implements MembersInjector<SelectedPersonView> {
    @Override
    public final void injectMembers(SelectedPersonView selectedPersonView) {
        throw new NullPointerException();
    }
}
