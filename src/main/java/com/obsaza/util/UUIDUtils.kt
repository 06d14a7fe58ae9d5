/*
 * Declares an empty singleton object that has no members.
 */
package com.obsaza.util

object UUIDUtils
