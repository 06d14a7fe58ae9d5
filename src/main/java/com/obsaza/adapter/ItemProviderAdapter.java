package com.obsaza.adapter;

import android.widget.BaseAdapter;

import com.obsaza.data.provider.ItemProvider;

/**
 * ListAdapter that queries a provider for items.
 */
public abstract class ItemProviderAdapter<P extends ItemProvider<I>, I> extends BaseAdapter {

  private P provider;

  @Override
  public int getCount() {
    return 0;
  }

  @Override
  public final I getItem(final int position) {
    provider.get();
    throw null;
  }

  /**
   * Sets the provider that will back this adapter and updates any adapters and views.
   * @param provider the provider
   */
  public void setProvider(final P provider) {
    this.provider = provider;
    // Replacing the provider changes what each position refers to, so attached views are told to
    // rebind.
    notifyDataSetChanged();
  }
}
