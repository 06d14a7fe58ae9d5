package com.obsaza.model;

import java.io.Serializable;

/**
 * Base of the app's model objects. Its state is the local id, which takes part in equals and
 * hashCode of every subclass that calls super.
 */
public abstract class ModelBase implements Serializable {

    private long id;

    public long getId() {
        return id;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof ModelBase))
            return false;
        return id == ((ModelBase) obj).id;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(id);
    }
}
