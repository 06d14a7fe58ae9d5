package com.obsaza.mvp;

/**
 * A model that provides an empty {@link FragmentModelProxy}.
 */
public class EmptyModel extends BaseModel {

    /**
     * One shared instance with no state serves every EmptyModel.
     */
    private final static FragmentModelProxy emptyProxy = new FragmentModelProxy() {
    };

    @Override
    public FragmentModelProxy getFragmentModelProxy() {
        return emptyProxy;
    }
}
