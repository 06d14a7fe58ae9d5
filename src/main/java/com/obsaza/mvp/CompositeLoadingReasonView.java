/*
 * Empty interface for the view side of the composite loading reason presenter.
 */
package com.obsaza.mvp;

public interface CompositeLoadingReasonView {
}
