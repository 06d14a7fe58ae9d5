/*
 * Adapts a list of CropOption items for an Android list widget by extending ArrayAdapter, with its
 * own getView.
 */
package com.obsaza.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.obsaza.activity.CropOption;

public class CropOptionAdapter extends ArrayAdapter<CropOption> {

    @Override
    public final View getView(int n, View view, ViewGroup viewGroup) {
        throw new NullPointerException();
    }

    protected CropOptionAdapter() {
        super(null, 0);
    }
}
