/*
 * Contract for a set of integer loading reasons plus a loading flag.
 */
package com.obsaza.mvp;

import java.util.Set;

public interface CompositeLoadingReasonModel {

    Set<Integer> getSet();

    boolean isLoading();

    void setLoading(boolean loading);
}
