/*
 * Abstract presenter base that holds a CompositeDisposable and requires subclasses to implement
 * onDestroy.
 */
package com.obsaza.mvp;

import io.reactivex.disposables.CompositeDisposable;

public abstract class BasePresenter
{


	public BasePresenter()
	{
		super();
	}

	/**
	 * clear disposes each held subscription but keeps the container usable for new ones.
	 */
	public final void clearSubscriptions()
	{
		disposables.clear();
	}

	public abstract void onDestroy();

	private CompositeDisposable disposables = new CompositeDisposable();
}
