package com.obsaza.domain.payload

import java.io.Serializable
import java.util.UUID

class EntitySelection<T>(val type: Class<T>?, val id: UUID, private val entity: Serializable?) {

    @Suppress("UNCHECKED_CAST")
    fun getEntity(): T = entity as T

}
