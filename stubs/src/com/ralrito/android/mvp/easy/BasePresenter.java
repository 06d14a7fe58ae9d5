// Stand-in for the maker's small MVP library (not served by any registry): a presenter holding its
// model and view.
package com.ralrito.android.mvp.easy;

public abstract class BasePresenter<M extends Model, V extends View> {

    protected final M model;
    protected final V view;

    public BasePresenter(M model, V view) {
        this.model = model;
        this.view = view;
    }

    public M getModel() {
        return model;
    }

    public V getView() {
        return view;
    }
}
