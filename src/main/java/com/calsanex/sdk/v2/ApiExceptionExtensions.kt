/*
 * Writes an ApiException to the Android error log: status, each header, raw body, then the message
 * with the stack trace.
 */
package com.calsanex.sdk.v2

import android.util.Log

fun ApiException.log(tag: String, message: String = "") {
    Log.e(tag, "Status: $statusCode")
    Log.e(tag, "Headers:")
    headers.forEach { (key, value) -> Log.e(tag, "$key: $value")}
    Log.e(tag, "Body: $rawBody")
    Log.e(tag, message, this)
}
