/*
 * An empty, package-private class with no members, so it supplies nothing by itself.
 */
package com.obsaza.di;

final class ExecutorModule {
}
