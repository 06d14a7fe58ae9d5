/*
 * Both helpers create the tag SparseArray on first use and share it. View ids and value positions
 * therefore occupy one key space and overwrite each other when equal. findView searches the
 * hierarchy once per id and answers later calls from the array.
 */
package com.obsaza.util;

import android.util.SparseArray;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class ViewHolder {

	// Keeps child views and values of a view in a SparseArray stored as the view's tag

	private ViewHolder() {
	}


	/*
		Public methods
	*/
	public static void setTag(@NonNull View view, @Nullable Object tag, int position) {
		// The cast throws ClassCastException if the view already carries a tag of another type.
		SparseArray map = (SparseArray) view.getTag();
		if (map == null) {
			map = new SparseArray();
			view.setTag(map);
		}

		map.put(position, tag);
	}


	@Nullable
	public static <T extends View> T findView(@IdRes int id, @NonNull View parent) {
		SparseArray map = (SparseArray) parent.getTag();
		if (map == null) {
			map = new SparseArray();
			parent.setTag(map);
		}

		View view = (View) map.get(id);
		if (view == null) {
			// A child that is not found is stored as null, so the next call searches the hierarchy
			// again instead of caching the miss.
			view = parent.findViewById(id);
			map.put(id, view);
		}

		return (T) view;
	}


	@Nullable
	public static Object getTag(int position, @Nullable View convertView) {
		if (convertView == null) {
			return null;
		} else {
			SparseArray map = (SparseArray) convertView.getTag();
			// Returns null both when no array exists yet and when nothing is stored under that
			// key.
			return map != null ? map.get(position) : null;
		}
	}
}
