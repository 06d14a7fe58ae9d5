/*
 * Item-click listener that captures a list view, a field config, an entity and two strings when it
 * is built. On each click it passes them, together with the clicked position, to
 * FieldConfigViewUtil.openPhotoGallery. The adapter view, the clicked view and the row id are
 * ignored, so only the position changes from one click to the next.
 */
package com.obsaza.ui;

import android.view.View;
import android.widget.AdapterView;

import com.obsaza.model.FieldConfig;
import com.obsaza.model.FieldConfigBasedEntity;
import com.obsaza.ui.widget.HorizontalListView;

public final class FieldConfigItemClickListener implements AdapterView.OnItemClickListener {
    public final FieldConfigViewUtil util;
    public final FieldConfig config;
    public final FieldConfigBasedEntity entity;
    public final String key;
    public final HorizontalListView listView;
    public final String value;

    public FieldConfigItemClickListener(FieldConfigViewUtil fieldConfigViewUtil, HorizontalListView horizontalListView, FieldConfig fieldConfig, FieldConfigBasedEntity fieldConfigBasedEntity, String str, String str2) {
        this.util = fieldConfigViewUtil;
        this.listView = horizontalListView;
        this.config = fieldConfig;
        this.entity = fieldConfigBasedEntity;
        this.key = str;
        this.value = str2;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        FieldConfigViewUtil.openPhotoGallery(this.util, this.listView, this.config, this.entity, this.key, this.value, i);
    }
}
