/*
 * A marker interface that declares no methods, so implementing it adds no obligations.
 */
package com.obsaza.fragment;

public interface ShareTarget {
}
