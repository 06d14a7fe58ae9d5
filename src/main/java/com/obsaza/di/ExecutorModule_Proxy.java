/*
 * A class with only a private constructor and no other members, so it cannot be instantiated.
 */
package com.obsaza.di;

public final class ExecutorModule_Proxy {
    private ExecutorModule_Proxy() {
    }
}
