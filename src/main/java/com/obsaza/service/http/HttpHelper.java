/*
 * Abstract base extended by APISearch$1 and APISearch$2; get() is final, so neither subclass can
 * override it.
 */
package com.obsaza.service.http;

public abstract class HttpHelper {

    public final HttpHelper get() {
        throw null;
    }
}
