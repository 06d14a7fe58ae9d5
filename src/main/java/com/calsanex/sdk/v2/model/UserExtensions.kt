/*
 * Adds convenience reads on User, and setters that write its private id and state fields through
 * reflection, with each Field looked up once.
 */
package com.calsanex.sdk.v2.model

import com.obsaza.util.OSUtil

import java.lang.reflect.Field
import java.util.UUID

/**
 * False when chat or jabberId is null or the id is empty, because == true maps null to false.
 */
val User.canChat: Boolean get() = chat?.jabberId?.isNotEmpty() == true

val User.idAsGuid: UUID
    get() = UUID.fromString(id)

/**
 * [idAsGuid] in call form, as some callers write it.
 */
@JvmName("idAsGuidOf")
fun User.getIdAsGuid(): UUID = idAsGuid

/**
 * The [User]'s name, normalized by [OSUtil].
 */
val User.normalizedName get() = OSUtil.normalizeName(name)


/**
 * lazy resolves the Field on the first setId call and reuses it afterwards.
 */
private val userIdField by lazy { getDeclaredFieldMadeAccessible("id") }
fun User.setId(id: String) = userIdField.set(this,id)

private val userStateField by lazy { getDeclaredFieldMadeAccessible("state") }
fun User.setState(state: User.StateEnum) = userStateField.set(this, state)

/**
 * Throws NoSuchFieldException if User declares no field with exactly this name.
 */
private fun getDeclaredFieldMadeAccessible(name: String): Field =
    User::class.java.getDeclaredField(name).also { it.isAccessible = true }
