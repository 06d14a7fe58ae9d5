/*
 * Bridges an Rx emission into a Guava future. When accept receives the localization map, it builds
 * a LocalizationManager from the stored context, field config manager and list plus that map, then
 * completes the future so a waiting caller can pick it up.
 */
package com.obsaza.di;

import android.content.Context;

import com.google.common.util.concurrent.SettableFuture;
import com.obsaza.util.FieldConfigManager;
import com.obsaza.util.LocalizationManager;

import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.Map;

public final class LocalizationManagerConsumer implements Consumer {
    public final Context context;
    public final FieldConfigManager fieldConfigManager;
    public final List list;
    public final SettableFuture future;

    public LocalizationManagerConsumer(final SettableFuture settableFuture, final Context context, final FieldConfigManager fieldConfigManager, final List list) {
        this.future = settableFuture;
        this.context = context;
        this.fieldConfigManager = fieldConfigManager;
        this.list = list;
    }

    @Override
    public final void accept(final Object o) {
        final SettableFuture settableFuture = this.future;
        // The emitted object must be a Map; anything else fails the cast before the future is
        // touched.
        final LocalizationManager localizationManager = new LocalizationManager(this.context, this.fieldConfigManager, (Map)o, this.list);
        // A second emission still builds a manager, but set leaves an already completed future
        // unchanged.
        settableFuture.set(localizationManager);
    }
}
