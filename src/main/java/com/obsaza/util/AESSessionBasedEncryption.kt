/*
 * Binds AESEncryption to the session hash held by NetworkHelper, reading it on every call, so data
 * encrypted under one hash decrypts only while that hash is still current.
 */
package com.obsaza.util

import com.obsaza.data.provider.NetworkHelper

class AESSessionBasedEncryption(val networkHelper: NetworkHelper) {

  private val salt = byteArrayOf(0, 0, 0, 0, 0, 0, 0, 0).copyOf(8)
  private val iterations = 2000

  // set up the encryption lazily
  private val encryption by lazy {
    AESEncryption(salt, iterations)
  }

  fun decrypt(data: ByteArray): String? {
    return encryption.decrypt(networkHelper.b64EncodedSessionHash, data)
  }

  fun encrypt(valueToEncrypt: String): ByteArray {
    return encryption.encrypt(valueToEncrypt, networkHelper.b64EncodedSessionHash)
  }

}
