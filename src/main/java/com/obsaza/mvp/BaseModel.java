/*
 * Abstract base for MVP models; each subclass must supply its FragmentModelProxy.
 */
package com.obsaza.mvp;

public abstract class BaseModel
{

	public BaseModel()
	{
		super();
	}
	public abstract FragmentModelProxy getFragmentModelProxy();
}
