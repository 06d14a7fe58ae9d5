package com.obsaza.mvp;

/**
 * Base for views tied to a fragment through a FragmentViewProxy.
 */
public abstract class FragmentView {
    /**
     * @return the proxy for the fragment view this instance belongs to
     */
    public abstract FragmentViewProxy getFragmentViewProxy();
}
