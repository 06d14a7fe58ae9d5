/*
 * Keeps the reasons in a HashSet returned by reference, so callers add and remove reasons in
 * place. The loading flag is stored separately and is never derived from the set.
 */
package com.obsaza.mvp;

import java.util.HashSet;
import java.util.Set;

public class CompositeLoadingReasonModelImpl implements CompositeLoadingReasonModel {
    private final HashSet<Integer> set = new HashSet<>();
    private boolean loading;

    @Override
    public Set<Integer> getSet() {
        return set;
    }

    @Override
    public boolean isLoading() {
        return loading;
    }

    @Override
    public void setLoading(final boolean loading) {
        this.loading = loading;
    }
}
