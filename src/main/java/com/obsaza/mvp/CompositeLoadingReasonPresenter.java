/*
 * Presenter for a CompositeLoadingReasonView; setView accepts a null view without error.
 */
package com.obsaza.mvp;

import com.google.common.base.Optional;

public class CompositeLoadingReasonPresenter {

    public void setView(final CompositeLoadingReasonView view) {
        Optional.fromNullable(view);
    }
}
