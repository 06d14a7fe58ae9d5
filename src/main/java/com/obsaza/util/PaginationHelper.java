/*
 * Serves items by position from the first provider's search cache and asks the PageFetch callback
 * for nearby pages before the user reaches them. insertPage stores one fetched page and updates
 * total, page count and page size from it. Until a total has been set, getItem returns null.
 */
package com.obsaza.util;

import com.obsaza.data.provider.EntitySearchPosition;
import com.obsaza.domain.EntitySearch;
import com.obsaza.domain.payload.FetchEntitiesPageFinishedPayload;

public class PaginationHelper<T> {

	private final EntitySearchPosition firstProvider;
	private final EntitySearchPosition secondProvider;
	private final PageFetch            providerCallback;

	/**
	 * Fraction of a page to look ahead and behind. With the defaults, 25 × 0.6666667 rounds to a
	 * distance of 17 positions.
	 */
	private float lookupFactor = 0.6666667f;
	private int   pageSize     = 25;
	/**
	 * -1 means no page has been inserted yet; getItem tests total against this.
	 */
	private int   pageCount    = -1;
	private int   total        = -1;


	public PaginationHelper(EntitySearchPosition current, EntitySearchPosition secondProvider,
	                        Clear lookupCache, PageFetch providerCallback,
	                        PositionRemove itemCache) {
		this.firstProvider = current;
		this.secondProvider = secondProvider;
		this.providerCallback = providerCallback;
	}


	/*
		Public methods
	*/

	/**
	 * Insert a page of entities into cache and update total, pageCount and pageSize from it.
	 *
	 * @param payload Payload of the result of a pagination fetch method.
	 */
	public final void insertPage(FetchEntitiesPageFinishedPayload<T> payload) {
		this.setTotal(payload.getTotal());
		this.setPageCount(payload.getPageCount());
		this.setPageSize(payload.getPageSize());

		// Entities go to consecutive positions from positionStart, so a page starting at 50 fills
		// 50, 51, 52 and so on.
		int position = payload.getPositionStart();
		for (T entity : payload.getEntities()) {
			this.firstProvider.search.putEntityAt(position, entity);
			++position;
		}
	}


	public final T getItem(int position) {
		if (this.total < 0) {
			return null;
		} else {
			EntitySearch<?, T> lookup = this.firstProvider.search;

			T returnValue = lookup.getEntityAt(position);

			// Prefetch the pages ahead of and behind the position when they are not loaded yet
			int lastIndex;
			if (this.total >= 0) {
				// Example: pageSize 25, total 100, position 30 gives round(16.67 + 30) = 47. If
				// position 47 is empty, page 47 / 25 + 1 = 2 is requested, because pages are
				// numbered from 1. Near the end the target is clamped to total - 1.
				lastIndex = Math.min(Math.round((float) this.pageSize * this.lookupFactor + (float) position),
						this.total - 1);
				if (lastIndex >= this.total) {
					throw new IndexOutOfBoundsException();
				}

				if (lookup.getEntityAt(lastIndex) == null) {
					this.providerCallback.fetchPage(lastIndex / this.pageSize + 1);
				}
			}

			if (this.total >= 0) {
				// Behind: position 30 gives round(30 - 16.67) = 13, which is page 1. Near the
				// start the target is clamped to 0.
				lastIndex = Math.max(Math.round((float) position - (float) this.pageSize * this.lookupFactor), 0);
				if (lastIndex < 0) {
					throw new IndexOutOfBoundsException();
				}

				if (lookup.getEntityAt(lastIndex) == null) {
					this.providerCallback.fetchPage(lastIndex / this.pageSize + 1);
				}
			}

			return returnValue;
		}
	}


	public int getPageCount() {
		return this.pageCount;
	}


	public int getPageSize() {
		return this.pageSize;
	}


	public int getTotal() {
		return this.total;
	}


	public void setLookupFactor(float lookupFactor) {
		this.lookupFactor = lookupFactor;
	}


	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}


	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}


	public void setTotal(int total) {
		this.total = total;
	}


	public interface Clear {
		void clear();
	}


	public interface PageFetch {
		void fetchPage(int pageNumber);
	}


	public interface PositionInsert<T> {
	}


	public interface PositionLookup<T> {
	}


	public interface PositionRemove {
		void remove(int position);
	}
}
