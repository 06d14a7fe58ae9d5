package com.obsaza.util;

import android.util.LruCache;

public class PositionItemCache<I> {

	private ItemRemovedListener<I> removedListener;


	/**
	 * Sets the listener for removed items
	 *
	 * @param removedListener The {@code ItemRemovedListener} for removed items
	 */
	public void setOnItemRemovedListener(ItemRemovedListener<I> removedListener) {
		// Replaces any previously set listener, and passing null clears it.
		this.removedListener = removedListener;
	}


	/*
		Private classes
	*/

	/**
	 * Cache that takes a key of {@code Integer} (assumed to be for position) and a value of {@code I}
	 */
	private class PositionAwareLruCache extends LruCache<Integer, I> {

		protected PositionAwareLruCache() {
			super(0);
		}

		/**
		 * LruCache calls this for evictions and explicit removals alike, and evicted tells them
		 * apart.
		 */
		@Override
		protected final void entryRemoved(boolean evicted, Integer key, I oldValue, I newValue) {
			Integer oldPosition = key;
		}
	}


	/*
		Interfaces
	*/

	public interface ItemRemovedListener<I> {
	}
}
