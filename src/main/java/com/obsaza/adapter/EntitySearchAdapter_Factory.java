/*
 * Declares a Dagger Factory for EntitySearchAdapter that carries the adapter's three type
 * parameters, including S bounded by EntitySearch.
 */
package com.obsaza.adapter;

import com.obsaza.domain.EntitySearch;

import dagger.internal.Factory;

import java.io.Serializable;

public final class EntitySearchAdapter_Factory<Q extends Serializable, T, S extends EntitySearch<Q, T>> implements Factory<EntitySearchAdapter<Q, T, S>> {
    @Override
    public EntitySearchAdapter<Q, T, S> get() {
        throw null;
    }
}
