/*
 * Lazily builds one private string from a fixed prefix and a random UUID per instance.
 */
package com.obsaza.util

import java.util.UUID

class UniqueTag<T> {
    private val value by lazy { "null@${UUID.randomUUID()}" }
}
