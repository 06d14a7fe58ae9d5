/*
 * Declares a RuntimeException subclass whose companion holds a fixed message string, crashMessage.
 */
package com.obsaza.util

class DeliberateCrashException(message: String?) : RuntimeException(message) {
  companion object {
    const val crashMessage = "-.-. .-. .- ... .... .--. .-.. . .- ... ."
  }
}
